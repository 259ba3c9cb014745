/*
 * A checked exception with a no-argument constructor, a message-and-cause constructor and a
 * cause-only constructor, but none that takes a message alone.
 */
package com.cydetra.core.generic.exceptions.application;

public class HttpRequestNotAvailable extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpRequestNotAvailable() {
		super();
	}

	public HttpRequestNotAvailable(String message, Throwable cause) {
		super(message, cause);
	}

	public HttpRequestNotAvailable(Throwable cause) {
		super(cause);
	}
}
