/*
 * Returns the part of the source string from a start index (inclusive) to an end index
 * (exclusive), both 0-based. A null start means 0 and a null end means the string length. Each
 * bound and their order are checked before substring is called, so every failure comes back as an
 * unsuccessful ActionResult with a message.
 */
package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

@ActionDescriptor(
		name = "Strings - Get Substring",
		description = "This action returns the a portion of the input string",
		category = "Utilities")
public class GetSubstring implements NolioAction {

	private static final long serialVersionUID = 1L;
	
	@ParameterDescriptor(name="Source String", description="The string that is to be returned in lowercase", in = true, out = false, order = 1, nullable = false)
	private String sourceString = null;
	
	@ParameterDescriptor(name="Start Index",  description="Starting index of desired substring.  A null value indicated the start of the string.  Note that the first character of the string is at index 0.", in = true, out = false, order = 2, nullable = true)
	private Integer startIndex = null;
	
	@ParameterDescriptor(name="End Index",  description="Ending index of desired substring.  A null value indicates the end of the string.  Note that the first character of the string is at index 0.", in = true, out = false, order = 3, nullable = true)
	private Integer endIndex = null;
	
	@ParameterDescriptor(name="Output String",  description="Substring of Source String", in = false, out = true, order = 2)
	private String outputString = "";
	
	@Override
	public ActionResult executeAction() {
		
		// The defaults are written into the parameter fields themselves, so the fields keep 0 and
		// the length after the run.
		if (startIndex == null) {
			startIndex = 0;
		}
		
		if (endIndex == null) {
			endIndex = sourceString.length();
		}
		
		// The empty check comes after the defaults. An empty source is rejected even though
		// substring(0, 0) would succeed on it.
		if (sourceString.isEmpty()) {
			return new ActionResult(false, "Source string is empty");
		}
		
		if (startIndex < 0) {
			return new ActionResult(false, "Start Index " + startIndex + " is invalid");
		}
		
		if (endIndex < 0) {
			return new ActionResult(false, "End Index " + endIndex + " is invalid");
		}
		
		if (startIndex > sourceString.length()) {
			return new ActionResult(false, "Start Index " + startIndex + " is greater than Source String length of " + sourceString.length());
		}
		
		if (endIndex > sourceString.length()) {
			return new ActionResult(false, "End Index " + endIndex + " is greater than Source String length of " + sourceString.length());
		}
		
		// Equal start and end pass this check and produce an empty output.
		if (startIndex > endIndex) {
			return new ActionResult(false, "Start Index " + startIndex + " is greater than End Index " + endIndex);
		}
		
		// For example, "hello" with start 1 and end 3 gives "el", because the character at the end
		// index is excluded.
		this.outputString = sourceString.substring(startIndex, endIndex);
		
		return new ActionResult(true, "Successfully retrieved substring: " + this.outputString);
	}
}
