/*
 * Calls static helpers of ConfigUtil and CoreUtils with the service's settings and a local HTTP
 * server. ConfigUtil reads configuration and DB properties and writes DB properties back.
 * CoreUtils makes internal GET and POST requests, computes MD5 digests, splits authorization
 * header values and checks access tokens and the system user in the context.
 */
package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThat;

import com.cydetra.UserServiceForTests;
import com.cydetra.commons.storage.LocalStorageSystem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * J20: ConfigUtil and CoreUtils as product code calls them, with the settings of the service.
 */
class SettingsAndHelpersTest {

	static {
		// The static block sets this before any test runs; getDbProp(SYSTEM_USER) still returns a
		// different value, so that property is not taken from here.
		System.setProperty("um.system.user", "service.user@company.example");
	}

	@Test
	void settingsAreReadAndChanged() {
		assertThat(ConfigUtil.getConfigProp(ConfigUtil.AOA_ENABLED)).isEqualTo("false");
		assertThat(ConfigUtil.getDbProp(ConfigUtil.SYSTEM_USER)).isEqualTo("system.user@company.example");
		// A value that has been set is read back at once.
		ConfigUtil.setDbProp("LAST_RUN", "today");
		assertThat(ConfigUtil.getDbProp("LAST_RUN")).isEqualTo("today");
		// A comma list is stored and returned as one string, not split.
		ConfigUtil.setDbProp("DOMAINS", "a.example,b.example");
		assertThat(ConfigUtil.getDbProp("DOMAINS")).isEqualTo("a.example,b.example");
		assertThat(ConfigUtil.getValuesFromSystemConfigurationForLanguage()).isEqualTo(Map.of("en", "English", "fr", "French"));
		assertThat(ConfigUtil.getConfigPropWithOutDecrypt("kafka.auditable.topic")).isEqualTo("audit");
	}

	@Test
	void internalRequestsReachTheServerOrSayNoData() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/echo", exchange -> {
			// The echo body joins method, request body and X-Trace header with spaces, so a GET
			// with no body gives two spaces and a missing header gives "null".
			byte[] body = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
					+ " " + exchange.getRequestHeaders().getFirst("X-Trace")).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/echo";
			assertThat(CoreUtils.makeInternalGetRequest(url, Map.of("X-Trace", "t1"))).isEqualTo("GET  t1");
			assertThat(CoreUtils.makeInternalPostRequest(url, "{\"a\":1}", null)).isEqualTo("POST {\"a\":1} null");
		} finally {
			server.stop(0);
		}
		// Nothing listens on port 1; the failed POST returns "No data found" instead of throwing.
		assertThat(CoreUtils.makeInternalPostRequest("http://localhost:1/none", "{}", null)).isEqualTo("No data found");
	}

	@Test
	void tokenAndDigestHelpers() {
		assertThat(CoreUtils.toMD5("abc")).isEqualTo("900150983cd24fb0d6963f7d28e17f72");
		assertThat(CoreUtils.toMD5Base64("abc")).isEqualTo("kAFQmDzST7DWlj99KOF_cg");
		assertThat(CoreUtils.splitToken("Bearer abc.def")).isEqualTo("abc.def");
		// Without the "Bearer " prefix, splitToken returns an empty string.
		assertThat(CoreUtils.splitToken("abc.def")).isEmpty();
		assertThat(CoreUtils.splitBasicAuth("Basic c3ZjOnM=")).isEqualTo("c3ZjOnM=");
		assertThat(CoreUtils.checkIfAccessToken(UserServiceForTests.accessToken("bob"))).isTrue();
		assertThat(CoreUtils.checkIfAccessToken("Bearer not-a-token")).isFalse();
		// A null token gives false, not an exception.
		assertThat(CoreUtils.checkIfAccessToken(null)).isFalse();
		assertThat(CoreUtils.getStorage()).isInstanceOf(LocalStorageSystem.class);
		// setSystemUser puts the system user into the context that checkIfSystemUserInContext
		// reads.
		CoreUtils.setSystemUser();
		assertThat(CoreUtils.checkIfSystemUserInContext()).isTrue();
	}
}
