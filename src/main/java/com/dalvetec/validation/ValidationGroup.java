package com.dalvetec.validation;

import java.util.ArrayList;
import java.util.Iterator;

public class ValidationGroup {
	private ArrayList validators = new ArrayList();

	public ValidationGroup() {

	}

	/**
	 * A null field is ignored. Returns this so calls can be chained.
	 */
	public ValidationGroup add(ValidatedField field) {
		if (field != null) {
			validators.add(field);
		}
		return this;
	}

	/**
	 * Returns true only if every field passes. A ValidationException stops the loop, so later
	 * fields are not checked.
	 */
	public boolean validate() {
		boolean result = true;
		for (Iterator i = validators.iterator(); i.hasNext();) {
			ValidatedField field = (ValidatedField) i.next();
			try {
				// every field is validated so that all of them show their errors
				if (!field.validate()) {
					result = false;
				}
			} catch (ValidationException ve) {
				result = false;
				// override the result to a false value
				break;
			}
		}
		return result;
	}
}
