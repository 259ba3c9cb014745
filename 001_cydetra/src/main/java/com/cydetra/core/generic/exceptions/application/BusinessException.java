package com.cydetra.core.generic.exceptions.application;

import com.cydetra.product.infra.configuration.exception.ExceptionMessage;
import com.google.gson.Gson;

/**
 * An unchecked failure of the business rules. Its GUI message is the message as a JSON object,
 * e.g. {"errorMsg":"Invalid Headers"}.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(Throwable cause) {
		super(cause);
	}

	public String getGuiMessage() {
		return new Gson().toJson(new ExceptionMessage(getMessage()));
	}
}
