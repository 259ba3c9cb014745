package com.cydetra.commons.exception;

/**
 * Stand-in for the platform's validation failure: unchecked, with a message.
 */
public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
