package com.cydetra.commons.http;

import java.net.http.HttpRequest.BodyPublishers;

/**
 * Stand-in for the platform's POST request: sends a JSON body.
 */
public class HttpPostRequest extends HttpRequest {

	private final String json;

	public HttpPostRequest(String url, String json) {
		super(url);
		this.json = json;
		addHeader("Content-Type", "application/json");
	}

	@Override
	protected java.net.http.HttpRequest.Builder method(java.net.http.HttpRequest.Builder builder) {
		return builder.POST(BodyPublishers.ofString(json));
	}
}
