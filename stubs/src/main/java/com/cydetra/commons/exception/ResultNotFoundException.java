package com.cydetra.commons.exception;

/**
 * Stand-in for the platform's missing-result failure: unchecked, with a message.
 */
public class ResultNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ResultNotFoundException(String message) {
		super(message);
	}
}
