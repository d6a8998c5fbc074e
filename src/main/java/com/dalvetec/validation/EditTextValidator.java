/*
 * Checks one EditText against its rules in the order they were added. It shows the first failing
 * rule's message as the field's error, or clears the error when a rule passes.
 */
package com.dalvetec.validation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;

public class EditTextValidator extends ValidatedField {

	/**
	 * Raw list of ValidationRule objects; validate casts each element.
	 */
	private ArrayList rules = new ArrayList();

	boolean stopOnError = false;

	public EditTextValidator(EditText view) {
		super(view);
	}

	public void addRule(ValidationRule rule) {
		rules.add(rule);
	}

	@Override
	protected boolean validate() throws ValidationException {

		for (Iterator i = rules.iterator(); i.hasNext();) {
			ValidationRule rule = (ValidationRule) i.next();

			if(rule.validate(((EditText)getView()).getText().toString())){
				((EditText)getView()).setError(null);
			}else{
				((EditText)getView()).setError( rule.getMessage());	
				// When true, the failure is thrown so that ValidationGroup skips the remaining
				// fields.
				if (stopOnError) {
					throw new ValidationException();
				}
				
				// stop at the first failing rule so its message stays shown
				return false;
			}
			
		}

		return true;
	}

}
