// Stand-in for the CA Release Automation (Nolio) agent: does the host's part for one action from the command line.
package com.nolio.platform.agent;

import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActionRunner {

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("Usage: ActionRunner <action class> \"<Parameter Name>=<value>\" ...");
			System.exit(2);
		}
		NolioAction action = (NolioAction) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		try {
			set(action, Arrays.copyOfRange(args, 1, args.length));
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.exit(2);
		}
		ActionResult result = action.executeAction();
		System.out.println(result.isSucceeded() + ": " + result.getMessage());
		for (Map.Entry<String, Field> out : parameters(action, false).entrySet()) {
			Object value = out.getValue().get(action);
			System.out.println(out.getKey() + ": " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
		}
		System.exit(result.isSucceeded() ? 0 : 1);
	}

	/** Sets the in-parameters given as "Name=value", then runs the action, as the agent does. */
	public static ActionResult run(NolioAction action, String... parameters) throws ReflectiveOperationException {
		set(action, parameters);
		return action.executeAction();
	}

	/** Reads an out-parameter by its name. */
	public static Object read(NolioAction action, String name) throws ReflectiveOperationException {
		Field field = parameters(action, false).get(name);
		if (field == null) {
			throw new IllegalArgumentException("Parameter [" + name + "] is not an out-parameter of " + action.getClass().getName());
		}
		return field.get(action);
	}

	/** Sets each in-parameter that is given; a name repeated gives an array. Refuses with IllegalArgumentException. */
	static void set(NolioAction action, String... parameters) throws ReflectiveOperationException {
		Map<String, List<String>> given = new LinkedHashMap<>();
		for (String parameter : parameters) {
			int equals = parameter.indexOf('=');
			if (equals < 0) {
				throw new IllegalArgumentException("Parameter [" + parameter + "] is not given as <Parameter Name>=<value>");
			}
			given.computeIfAbsent(parameter.substring(0, equals), name -> new ArrayList<>()).add(parameter.substring(equals + 1));
		}
		Map<String, Field> in = parameters(action, true);
		for (Map.Entry<String, List<String>> parameter : given.entrySet()) {
			Field field = in.get(parameter.getKey());
			if (field == null) {
				throw new IllegalArgumentException("Parameter [" + parameter.getKey() + "] is not an in-parameter of " + action.getClass().getName());
			}
			field.set(action, convert(parameter.getKey(), field.getType(), parameter.getValue()));
		}
		for (Map.Entry<String, Field> parameter : in.entrySet()) {
			if (!parameter.getValue().getAnnotation(ParameterDescriptor.class).nullable() && parameter.getValue().get(action) == null) {
				throw new IllegalArgumentException("Parameter [" + parameter.getKey() + "] cannot be null");
			}
		}
	}

	private static Map<String, Field> parameters(NolioAction action, boolean in) {
		Map<String, Field> fields = new LinkedHashMap<>();
		for (Field field : action.getClass().getDeclaredFields()) {
			ParameterDescriptor descriptor = field.getAnnotation(ParameterDescriptor.class);
			if (descriptor != null && (in ? descriptor.in() : descriptor.out())) {
				field.setAccessible(true);
				fields.put(descriptor.name(), field);
			}
		}
		return fields;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object convert(String name, Class<?> type, List<String> values) {
		if (type == String[].class || (type == Object.class && values.size() > 1)) {
			return values.toArray(new String[0]);
		}
		if (values.size() == 1) {
			String value = values.get(0);
			try {
				if (type == String.class || type == Object.class) {
					return value;
				} else if (type == Integer.class) {
					return Integer.valueOf(value);
				} else if (type == Long.class) {
					return Long.valueOf(value);
				} else if (type.isEnum()) {
					return Enum.valueOf((Class) type, value);
				}
			} catch (IllegalArgumentException e) {
				// refused below
			}
		}
		throw new IllegalArgumentException("Parameter [" + name + "]: " + values + " does not convert to " + type.getSimpleName());
	}
}
