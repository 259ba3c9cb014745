package com.cydetra.commons.http;

/**
 * Stand-in for the platform's GET request.
 */
public class HttpGetRequest extends HttpRequest {

	public HttpGetRequest(String url) {
		super(url);
	}

	@Override
	protected java.net.http.HttpRequest.Builder method(java.net.http.HttpRequest.Builder builder) {
		return builder.GET();
	}
}
