/*
 * Holds the error message a rule shows when its check fails.
 */
package com.dalvetec.validation;

abstract class BaseValidationRule {
	String message;

	public BaseValidationRule(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
