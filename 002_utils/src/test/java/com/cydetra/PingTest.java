/*
 * Boots the whole application on a real port and checks that /ping answers the fixed JSON. It also
 * checks that a malformed bearer value in Access-Token still gets 200, so no token check runs on
 * this path in this setup.
 */
package com.cydetra;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * RANDOM_PORT starts a real HTTP server, so TestRestTemplate requests pass through the servlet
 * filters.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PingTest {

	@Autowired
	private TestRestTemplate rest;

	@Test
	void pingAnswersSuccess() {
		assertThat(rest.getForObject("/ping", String.class)).isEqualTo("{\"status\":\"success\"}");
	}

	@Test
	void withTheFilterOffABadTokenPasses() {
		HttpHeaders headers = new HttpHeaders();
		// The value after "Bearer " is not a JWT.
		headers.set("Access-Token", "Bearer not-a-token");
		assertThat(rest.exchange("/ping", HttpMethod.GET, new HttpEntity<>(headers), String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
	}
}
