package com.cydetra;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PingTest {

	@Autowired
	private TestRestTemplate rest;

	@Test
	void pingAnswersSuccess() {
		assertThat(rest.getForObject("/ping", String.class)).isEqualTo("{\"status\":\"success\"}");
	}
}
