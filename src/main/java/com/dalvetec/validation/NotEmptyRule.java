/*
 * Passes any non-null text of length one or more, including whitespace-only text.
 */
package com.dalvetec.validation;

public class NotEmptyRule extends ValidationRule {
	public NotEmptyRule(String message) {
		super(message);
	}

	@Override
	boolean validate(String value) {
		if (value != null && value.length() > 0) {
			return true;
		}
		return false;
	}
}
