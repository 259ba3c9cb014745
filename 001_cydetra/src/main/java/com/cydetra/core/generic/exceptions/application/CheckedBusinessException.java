package com.cydetra.core.generic.exceptions.application;

import com.cydetra.product.infra.configuration.exception.ExceptionMessage;
import com.google.gson.Gson;

/**
 * A checked failure of the business rules. Its GUI message is the message as a JSON object, as
 * for {@link BusinessException}.
 */
public class CheckedBusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public CheckedBusinessException(String message) {
		super(message);
	}

	public String getGuiMessage() {
		return new Gson().toJson(new ExceptionMessage(getMessage()));
	}
}
