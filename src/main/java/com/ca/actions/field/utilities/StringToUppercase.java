package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

@ActionDescriptor(name = "Strings - Convert To Uppercase", description = "This action returns the uppercase version of a string", category = "Utilities")
public class StringToUppercase implements NolioAction { 

	 private static final long serialVersionUID = 1L; // serializable identifier
	    //Input parameters
        @ParameterDescriptor(
	            name = "Source String", 
	            description = "The string that is to be returned in uppercase", 
	            out = false, 
	            in = true, 
	            order = 1,
	            nullable = false)	            
	    private String sourceString = "";
        
        // Output parameters
        @ParameterDescriptor(
	            name = "Uppercase String", 
	            description = "The uppercase version of the source string", 
	            out = true, 
	            in = false,
	            order = 2)	            
	    private String outputString = "";
            
        
	@Override
	public ActionResult executeAction() {
		
                this.outputString = sourceString.toUpperCase();                
                			
		return new ActionResult(true, "Successfully converted to uppercase string: " + this.outputString);
		

	}
}
