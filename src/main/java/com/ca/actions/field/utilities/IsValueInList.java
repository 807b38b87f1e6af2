package com.ca.actions.field.utilities;

import com.nolio.platform.shared.api.ActionDescriptor;
import com.nolio.platform.shared.api.ActionResult;
import com.nolio.platform.shared.api.NolioAction;
import com.nolio.platform.shared.api.ParameterDescriptor;

import java.util.Arrays;

@ActionDescriptor(name = "Verify Value in List", description = "This action succeeds if a specific value is contained in a list of values.  If not, it will fail.", category = "Utilities")
public class IsValueInList implements NolioAction { 

	 private static final long serialVersionUID = 1L; // serializable identifier
	    //Input parameters
        @ParameterDescriptor(
	            name = "Value", 
	            description = "The specific value to check for", 
	            out = false, 
	            in = true, 
	            order = 1,
	            nullable = false)	            
	    private String value = "";
    
        @ParameterDescriptor(
	            name = "List", 
	            description = "The list of values to check against", 
	            out = false, 
	            in = true, 
	            order = 2,
	            nullable = false)	            
	    private String[] valueList;    
        
	@Override
	public ActionResult executeAction() {
		if(Arrays.asList(valueList).contains(value)) {			
			return new ActionResult(true, "Value [" + value + "] was found in the list" );
		} else {
			return new ActionResult(false, "Value [" + value + "] was not found in the list" );
		}		
		
	}
}
