/*
 * Posts to /logger/changeLevel/{package}/{level} and checks logger levels afterwards. A package in
 * the class map sets the loggers of its classes, a package outside the map sets that package's own
 * logger, and an unknown level name is answered with 400.
 */
package com.cydetra.product.hybrid;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class LoggerRestTest {

	@Autowired
	private TestRestTemplate rest;

	@Test
	void changesThePackageLevel() {
		// Obtained before the change, yet this existing logger takes the new level.
		org.slf4j.Logger audit = LoggerFactory.getLogger("com.cydetra.product.audit.utils.AuditAspectWithKafka");
		assertThat(rest.postForEntity("/logger/changeLevel/com.cydetra.product/DEBUG", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
		assertThat(audit.isDebugEnabled()).isTrue();
		// A logger outside the named package keeps its level.
		assertThat(LoggerFactory.getLogger("com.cydetra.core.generic.utils.CoreUtils").isDebugEnabled()).isFalse();

		rest.postForEntity("/logger/changeLevel/com.cydetra.product/WARN", null, String.class);
		// WARN turns info off and keeps warn on.
		assertThat(audit.isInfoEnabled()).isFalse();
		assertThat(audit.isWarnEnabled()).isTrue();

		// a package outside the class map changes that package, not the root logger
		rest.postForEntity("/logger/changeLevel/org.example.reports/DEBUG", null, String.class);
		assertThat(LoggerFactory.getLogger("org.example.reports.Monthly").isDebugEnabled()).isTrue();
		// A name outside the changed package keeps its level.
		assertThat(LoggerFactory.getLogger("org.example.other").isDebugEnabled()).isFalse();

		assertThat(rest.postForEntity("/logger/changeLevel/com.cydetra.product/LOUD", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);
	}
}
