/*
 * Compares two input objects and copies one of two sets of five values into the five result
 * outputs: the match values when the inputs are equal, the no-match values otherwise. The platform
 * fills the annotated input fields, calls executeAction, and reads the result fields afterwards.
 * Two arrays are compared element by element; any other pair is compared with equals. Both
 * outcomes return a successful ActionResult, so the outcome shows only in the result values and
 * the message text.
 */
package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

import java.util.Arrays;

@ActionDescriptor(
		name = "Conditional Parameter Assignment",
		description = "This action checks to see if Compare Object 1 and Compare Object 2 match.  If so, Result 1 through 5 will be set to Match Value 1 through 5.  If not, Result 1 through 5 will be set to No Match Value 1 through 5.",
		category = "Utilities")
public class ConditionalAssignment implements NolioAction {

	private static final long serialVersionUID = 1L;
	
	@ParameterDescriptor(name="Compare Object 1", description="Will be compared against Second Object", in = true, out = false, order = 1, nullable = false)
	private Object obj1;
	
	@ParameterDescriptor(name="Compare Object 2", description="Will be compared against First Object", in = true, out = false, order = 2, nullable = false)
	private Object obj2;
	
	@ParameterDescriptor(name="Match Value 1", description="Value for Result 1 if Compare Object 1 and Compare Object 2 match.", in = true, out = false, order = 3, nullable = true)
	private Object match1;
	
	@ParameterDescriptor(name="Match Value 2", description="Value for Result 2 if Compare Object 1 and Compare Object 2 match.", in = true, out = false, order = 4, nullable = true)
	private Object match2;
	
	@ParameterDescriptor(name="Match Value 3", description="Value for Result 3 if Compare Object 1 and Compare Object 2 match.", in = true, out = false, order = 5, nullable = true)
	private Object match3;
	
	@ParameterDescriptor(name="Match Value 4", description="Value for Result 4 if Compare Object 1 and Compare Object 2 match.", in = true, out = false, order = 6, nullable = true)
	private Object match4;
	
	@ParameterDescriptor(name="Match Value 5", description="Value for Result 5 if Compare Object 1 and Compare Object 2 match.", in = true, out = false, order = 7, nullable = true)
	private Object match5;
	
	@ParameterDescriptor(name="No Match Value 1", description="Value for Result 1 if Compare Object 1 and Compare Object 2 do not match.", in = true, out = false, order = 8, nullable = true)
	private Object noMatch1;
	
	@ParameterDescriptor(name="No Match Value 2", description="Value for Result 2 if Compare Object 1 and Compare Object 2 do not match.", in = true, out = false, order = 9, nullable = true)
	private Object noMatch2;
	
	@ParameterDescriptor(name="No Match Value 3", description="Value for Result 3 if Compare Object 1 and Compare Object 2 do not match.", in = true, out = false, order = 10, nullable = true)
	private Object noMatch3;
	
	@ParameterDescriptor(name="No Match Value 4", description="Value for Result 4 if Compare Object 1 and Compare Object 2 do not match.", in = true, out = false, order = 11, nullable = true)
	private Object noMatch4;
	
	@ParameterDescriptor(name="No Match Value 5", description="Value for Result 5 if Compare Object 1 and Compare Object 2 do not match.", in = true, out = false, order = 12, nullable = true)
	private Object noMatch5;
		
	@ParameterDescriptor(name="Result 1", description="", in = false, out = true, order = 2)
	private Object result1;

	@ParameterDescriptor(name="Result 2", description="", in = false, out = true, order = 3)
	private Object result2;
	
	@ParameterDescriptor(name="Result 3", description="", in = false, out = true, order = 4)
	private Object result3;
	
	@ParameterDescriptor(name="Result 4", description="", in = false, out = true, order = 5)
	private Object result4;
	
	@ParameterDescriptor(name="Result 5", description="", in = false, out = true, order = 6)
	private Object result5;
	
	@Override
	public ActionResult executeAction() {
		
		String obj1Str = null;
		// Arrays.toString gives a readable list such as "[a, b]" for the message. Both compare
		// objects are declared non-nullable, so getClass is called without a null check.
		if (obj1.getClass().isArray()) {
			obj1Str = Arrays.toString((Object[])obj1);
		} else {
			obj1Str = obj1.toString();
		}
		
		String obj2Str = null;
		if (obj2.getClass().isArray()) {
			obj2Str = Arrays.toString((Object[])obj2);
		} else {
			obj2Str = obj2.toString();
		}
		
		Boolean match = false;
		// Element-wise comparison applies only when both sides are arrays, so two String arrays
		// {"a","b"} and {"a","b"} match. If only one side is an array, equals is used and the pair
		// does not match. For example, the string "[a, b]" against the array {"a","b"} is a
		// no-match, even though both messages print the same text.
		if (obj1.getClass().isArray() && obj2.getClass().isArray()) {
			match = Arrays.equals((Object[])obj1, (Object[])obj2);
		} else {
			match = obj1.equals(obj2);
		}
		
		// Each branch assigns all five results, so every output is overwritten on each run. A null
		// match or no-match value is passed through as null.
		if (match) {
			result1 = this.match1;
			result2 = this.match2;
			result3 = this.match3;
			result4 = this.match4;
			result5 = this.match5;
			return new ActionResult(true, "First Object " + obj1Str + " matched Second Object " + obj2Str);
		} else {
			result1 = this.noMatch1;
			result2 = this.noMatch2;
			result3 = this.noMatch3;
			result4 = this.noMatch4;
			result5 = this.noMatch5;
			// A no-match still reports success (true), so a flow can continue and act on the
			// assigned results.
			return new ActionResult(true, "First Object " + obj1Str + " did not match Second Object " + obj2Str);
		}
	}
}
