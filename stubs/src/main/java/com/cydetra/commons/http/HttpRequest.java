package com.cydetra.commons.http;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

/**
 * Stand-in for the platform's HTTP helper: one real HTTP call through the JDK client. An answer
 * with an error status is refused with an IOException.
 */
public abstract class HttpRequest {

	private final java.net.http.HttpRequest.Builder builder;

	protected HttpRequest(String url) {
		this.builder = java.net.http.HttpRequest.newBuilder(URI.create(url));
	}

	protected abstract java.net.http.HttpRequest.Builder method(java.net.http.HttpRequest.Builder builder);

	public void addHeader(String name, String value) {
		builder.header(name, value);
	}

	public String getString() throws IOException, InterruptedException {
		HttpResponse<String> response = HttpClient.newHttpClient().send(method(builder).build(),
				HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() >= 400) {
			throw new IOException("HTTP " + response.statusCode() + ": " + response.body());
		}
		return response.body();
	}
}
