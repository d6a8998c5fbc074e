/*
 * Base class for a validated input: keeps its view and declares the check that ValidationGroup
 * runs.
 */
package com.dalvetec.validation;

public abstract class ValidatedField {
	private Object view;

	public ValidatedField(Object view) {
		this.view = view;
	}

	protected abstract boolean validate() throws ValidationException;

	public Object getView() {
		return view;
	}
}
