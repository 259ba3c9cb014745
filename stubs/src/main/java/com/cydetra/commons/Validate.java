package com.cydetra.commons;

import com.cydetra.commons.exception.ValidationException;

/**
 * Stand-in for the platform's argument checks: each failed check throws a ValidationException whose
 * message is the template with each %s replaced by the next argument.
 */
public final class Validate {

	private Validate() {
	}

	public static <T> T checkNotNull(T reference, String template, Object... args) {
		if (reference == null) {
			throw new ValidationException(format(template, args));
		}
		return reference;
	}

	public static void checkArgument(boolean expression, String template, Object... args) {
		if (!expression) {
			throw new ValidationException(format(template, args));
		}
	}

	private static String format(String template, Object... args) {
		StringBuilder message = new StringBuilder();
		int start = 0;
		int argIndex = 0;
		int placeholder;
		while (argIndex < args.length && (placeholder = template.indexOf("%s", start)) >= 0) {
			message.append(template, start, placeholder).append(args[argIndex++]);
			start = placeholder + 2;
		}
		return message.append(template.substring(start)).toString();
	}
}
