/*
 * Concrete rule base whose default validate rejects every value.
 */
package com.dalvetec.validation;

public abstract class ValidationRule extends BaseValidationRule {
	public ValidationRule(String message) {
		super(message);
	}

	boolean validate(String value) {
		return false;
	}

}
