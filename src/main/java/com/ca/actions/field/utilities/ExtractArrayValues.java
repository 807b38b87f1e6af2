/*
 * Copies up to five elements of a string array, chosen by 1-based positions, into five string
 * outputs. executeAction first stores the array length in arrayLastIndex, then validates every
 * given position with validateIndex, and extracts only after all checks pass. A failed check
 * therefore leaves every output at its empty-string default. A position left null skips its
 * output, which stays "".
 */
package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

@ActionDescriptor(
		name = "Extract Array Values",
		description = "This action extracts up to 5 values from an array and puts them into string parameters",
		category = "Utilities")
public class ExtractArrayValues implements NolioAction {

	private static final long serialVersionUID = 1L;
	
	@ParameterDescriptor(name="Source String Array", description="Array of strings to join", in = true, out = false, order = 1, nullable = false)
	private String[] sourceStringArray;
	
	@ParameterDescriptor(name="First Value Index", description="Value extracted based on the first value to extract", in = true, out = false, order = 2, nullable = true)
	private Integer index1;
	
	@ParameterDescriptor(name="Second Value Index", description="Value extracted based on the second value to extract", in = true, out = false, order = 3, nullable = true)
	private Integer index2;
	
	@ParameterDescriptor(name="Third Value Index", description="Value extracted based on the third value to extract", in = true, out = false, order = 4, nullable = true)
	private Integer index3;
	
	@ParameterDescriptor(name="Fourth Value Index", description="Value extracted based on the fourth value to extract", in = true, out = false, order = 5, nullable = true)
	private Integer index4;
	
	@ParameterDescriptor(name="Fifth Value Index", description="Value extracted based on the fifth value to extract", in = true, out = false, order = 6, nullable = true)
	private Integer index5;
	
	@ParameterDescriptor(name="First Value", description="Value extracted based on the first value index", in = false, out = true, order = 2)
	private String value1 = "";
	
	@ParameterDescriptor(name="Second Value", description="Value extracted based on the second value index", in = false, out = true, order = 3)
	private String value2 = "";
	
	@ParameterDescriptor(name="Third Value", description="Value extracted based on the third value index", in = false, out = true, order = 4)
	private String value3 = "";
	
	@ParameterDescriptor(name="Fourth Value", description="Value extracted based on the fourth value index", in = false, out = true, order = 5)
	private String value4 = "";
	
	@ParameterDescriptor(name="Fifth Value", description="Value extracted based on the fifth value index", in = false, out = true, order = 6)
	private String value5 = "";
	
	/**
	 * Holds the source array length for validateIndex to compare against. It is set at the start
	 * of executeAction and is null before that, so validateIndex must not run earlier.
	 */
	Integer arrayLastIndex = null;
	
	/**
	 * Returns null when the index is absent or lies within 1..arrayLastIndex, otherwise an error
	 * text naming the position. For example, with a 3-element array and index 4 passed as
	 * "Second", it returns "Second Value Index cannot be greater than 3 (last index in the
	 * array)".
	 */
	private String validateIndex (Integer index, String indexPosition) {
		if (index == null) {
			return null;
		}
		
		if (index < 1) {
			return indexPosition + " Value Index cannot be less than 1";
		}
		if (index > arrayLastIndex) {
			return indexPosition + " Value Index cannot be greater than " + arrayLastIndex + " (last index in the array)";
		}
		return null;
	}
	
	@Override
	public ActionResult executeAction() {
		
		// For an empty array this is 0, so any non-null index fails: 0 or less fails the first
		// check, and 1 or more exceeds 0.
		arrayLastIndex = sourceStringArray.length;	// users work with 1-based indexes, so the last one equals the array length
		
		// Converts to 0-based array positions: a user index of 1 reads element 0. These are
		// computed before validation but used only after it passes, so an out-of-range value never
		// reaches the array access.
		Integer index1real = index1 != null ? index1 - 1 : null;
		Integer index2real = index2 != null ? index2 - 1 : null;
		Integer index3real = index3 != null ? index3 - 1 : null;
		Integer index4real = index4 != null ? index4 - 1 : null;
		Integer index5real = index5 != null ? index5 - 1 : null;
		
		String errorMessage = null;
		
		// The first invalid index ends the action, and later indexes are not checked.
		if ((errorMessage = validateIndex(index1, "First")) != null) {
			return new ActionResult(false, errorMessage);
		}
		if ((errorMessage = validateIndex(index2, "Second")) != null) {
			return new ActionResult(false, errorMessage);
		}
		if ((errorMessage = validateIndex(index3, "Third")) != null) {
			return new ActionResult(false, errorMessage);
		}
		if ((errorMessage = validateIndex(index4, "Fourth")) != null) {
			return new ActionResult(false, errorMessage);
		}
		if ((errorMessage = validateIndex(index5, "Fifth")) != null) {
			return new ActionResult(false, errorMessage);
		}
		
		// A null element in the source array is copied as null, replacing the "" default.
		if (index1real != null) {
			value1 = sourceStringArray[index1real];
		}
		
		if (index2real != null) {
			value2 = sourceStringArray[index2real];
		}
		
		if (index3real != null) {
			value3 = sourceStringArray[index3real];
		}
		
		if (index4real != null) {
			value4 = sourceStringArray[index4real];
		}
		
		if (index5real != null) {
			value5 = sourceStringArray[index5real];
		}
		
		// All five values are joined with "<br>" and a newline, including "" for unset positions.
		// For example, only index1=2 on {"x","y"} gives "y" followed by four empty lines.
		return new ActionResult(true, "Successfully extracted values:<br>\n" + value1 + "<br>\n" + value2 + "<br>\n" + value3 + "<br>\n" + value4 + "<br>\n" + value5);
	}
}
