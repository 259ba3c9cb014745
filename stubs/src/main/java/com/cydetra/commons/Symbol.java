package com.cydetra.commons;

/**
 * Stand-in for the platform's symbol constants, with the one this build uses.
 */
public final class Symbol {

	public static final String COMMA_STRING = ",";

	private Symbol() {
	}
}
