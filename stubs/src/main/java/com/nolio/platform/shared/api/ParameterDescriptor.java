// Stand-in for the CA Release Automation (Nolio) agent's API: marks a field as an action's in or out parameter.
package com.nolio.platform.shared.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParameterDescriptor {

	String name();

	String description();

	boolean in();

	boolean out();

	int order();

	boolean nullable() default true;

	String defaultValueAsString() default "";
}
