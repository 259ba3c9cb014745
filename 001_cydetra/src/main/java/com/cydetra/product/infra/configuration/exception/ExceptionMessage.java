package com.cydetra.product.infra.configuration.exception;

/**
 * The JSON body of an error answer: {"errorMsg":"..."}.
 */
public class ExceptionMessage {

	private String errorMsg;

	public ExceptionMessage(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
