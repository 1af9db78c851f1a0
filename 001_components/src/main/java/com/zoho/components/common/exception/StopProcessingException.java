/*
 * A checked exception with an optional message, so callers must catch or declare it.
 */
package com.zoho.components.common.exception;

public class StopProcessingException extends Exception {

	private static final long serialVersionUID = 1875067787384589708L;

	public StopProcessingException() {
		super();
	}

	public StopProcessingException(String msg) {
		super(msg);
	}

}
