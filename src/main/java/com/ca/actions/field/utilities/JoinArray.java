package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

@ActionDescriptor(name = "Strings - Join Array Into Single String", description = "This action joins an array into a string", category = "Utilities")
public class JoinArray implements NolioAction { 

	 private static final long serialVersionUID = 1L; // serializable identifier
	    //Input parameters
        @ParameterDescriptor(
	            name = "Source String Array", 
	            description = "Array of strings to join", 
	            out = false, 
	            in = true, 
	            order = 1,
	            nullable = false)	            
	    private String[] sourceStringArray;
        
        @ParameterDescriptor(
	            name = "Delimiter", 
	            description = "The character(s) to insert between the strings in the array", 
	            out = false, 
	            in = true, 
	            order = 2,
	            nullable = true)	            
	    private String delimiter = "";
    
        // Output parameters
        @ParameterDescriptor(
	            name = "Joined String", 
	            description = "The string resulting from joining the array", 
	            out = true, 
	            in = false,
	            order = 3)	            
	    private String outputString = "";
            
        
	@Override
	public ActionResult executeAction() {
		
                StringBuilder sb = new StringBuilder();
                for(String value : sourceStringArray) {
                    sb.append(value);
                    sb.append(delimiter);
                }
                // Drop the trailing delimiter
                int length = sb.length();
                if(length > 0)
                    sb.setLength(length - delimiter.length());
                outputString = sb.toString();

		return new ActionResult(true, "Successfully joined array to string: " + outputString);
		

	}
}
