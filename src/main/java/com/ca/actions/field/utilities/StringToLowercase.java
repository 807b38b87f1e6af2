package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

@ActionDescriptor(name = "Strings - Convert To Lowercase", description = "This action returns the lowercase version of a string", category = "Utilities")
public class StringToLowercase implements NolioAction { 

	 private static final long serialVersionUID = 1L; // serializable identifier
	    //Input parameters
        @ParameterDescriptor(
	            name = "Source String", 
	            description = "The string that is to be returned in lowercase", 
	            out = false, 
	            in = true, 
	            order = 1,
	            nullable = false)	            
	    private String sourceString = "";
        
        // Output parameters
        @ParameterDescriptor(
	            name = "Output String", 
	            description = "The lowercase version of the source string", 
	            out = true, 
	            in = false,
	            order = 2)	            
	    private String outputString = "";
            
        
	@Override
	public ActionResult executeAction() {
		
                this.outputString = sourceString.toLowerCase();                
                			
		return new ActionResult(true, "Successfully converted to lowercase string: " + this.outputString);
		

	}
}
