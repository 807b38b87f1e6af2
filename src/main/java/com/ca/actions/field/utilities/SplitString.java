package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

import java.util.Arrays;
import java.util.regex.Pattern;

@ActionDescriptor(name = "Strings - Split Into Array", description = "This action splits a string into an array based on a delimiter", category = "Utilities")
public class SplitString implements NolioAction { 

	 private static final long serialVersionUID = 1L; // serializable identifier
	    //Input parameters
        @ParameterDescriptor(
	            name = "Source String", 
	            description = "The string that is to be split", 
	            out = false, 
	            in = true, 
	            order = 1,
	            nullable = false)	            
	    private String sourceString = "";
        
        @ParameterDescriptor(
	            name = "Delimiter", 
	            description = "The character(s) that determine where to split the string", 
	            out = false, 
	            in = true, 
	            order = 2,
	            nullable = false)	            
	    private String delimiter = "";

        @ParameterDescriptor(
	            name = "Remove Elements", 
	            description = "(Optional) Removes the first element, last element, or first and last elements from the array", 
	            out = false, 
	            in = true, 
	            order = 3,
	            nullable = true,
                    defaultValueAsString = "NONE")	            
	    private ArrayRemoveOptions removeOption = ArrayRemoveOptions.NONE;
        
        // Output parameters
        @ParameterDescriptor(
	            name = "Split String Array", 
	            description = "Array of strings after splitting the source string", 
	            out = true, 
	            in = false,
	            order = 1)	            
	    private String[] outputStringArray;
            
        
	@Override
	public ActionResult executeAction() {
		
                this.outputStringArray = sourceString.split(Pattern.quote(delimiter));                
                                
                Integer arrayStart = 0;
                Integer arrayEnd = this.outputStringArray.length;
                
                if(this.removeOption == ArrayRemoveOptions.FIRST || this.removeOption == ArrayRemoveOptions.FIRST_AND_LAST) 
                    arrayStart += 1;
						
                if(this.removeOption == ArrayRemoveOptions.LAST || this.removeOption == ArrayRemoveOptions.FIRST_AND_LAST) 
                    arrayEnd -= 1;		
			
                this.outputStringArray = arrayStart < arrayEnd ? Arrays.copyOfRange(this.outputStringArray, arrayStart, arrayEnd) : new String[0];

		return new ActionResult(true, "Successfully split string into array of size: " + this.outputStringArray.length);
		

	}
}
