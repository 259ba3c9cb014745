package com.cydetra.product.audit;

import static org.assertj.core.api.Assertions.assertThat;

import com.cydetra.product.audit.utils.ActionType;
import com.cydetra.product.audit.utils.Auditable;
import com.cydetra.product.audit.utils.NonAuditable;
import com.cydetra.UserServiceForTests;
import com.cydetra.stubs.userservice.UserServiceStandIn;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * J12: one audit record per call of an @Auditable method made in a request, to Kafka or over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "audit.service.enable=true")
@EmbeddedKafka(topics = "audit", bootstrapServersProperty = "spring.kafka.bootstrap-servers")
@Import({ AuditTest.Transfers.class, AuditTest.Quiet.class, AuditTest.TransferRest.class })
class AuditTest {

	private static final UserServiceStandIn USER_SERVICE = UserServiceForTests.start("{\"bob\":{\"userId\":9,\"username\":\"bob\"}}");

	/** AUDIT_SERVICE_URL of config.properties points here. */
	private static final BlockingQueue<String> POSTED = new LinkedBlockingQueue<>();

	// Holds the collecting server from @BeforeAll until @AfterAll stops it.
	private static HttpServer auditService;

	@Service
	static class Transfers {
		/**
		 * A negative amount throws, so a single request can produce a failure record.
		 */
		@Auditable(actionType = ActionType.UPDATE, actionName = "TRANSFER", componentName = "ACCOUNTS")
		public String transfer(String account, Integer amount) {
			if (amount < 0) {
				throw new IllegalArgumentException("negative amount");
			}
			return account + ":" + amount;
		}

		/**
		 * The parameter named newPassword is left out of auditParameter, while the other two are
		 * kept.
		 */
		@Auditable(actionType = ActionType.UPDATE, actionName = "PASSWORD_CHANGE", componentName = "ACCOUNTS")
		public String changePassword(String account, String newPassword, int attempt) {
			return account;
		}

		/**
		 * Always throws and has no componentName; in the /account case no record for it reaches
		 * the collector.
		 */
		@Auditable(actionType = ActionType.READ, actionName = "MOBILE_LOGIN")
		public String mobileLogin(String device) {
			throw new IllegalStateException("locked");
		}
	}

	// @NonAuditable on the class outweighs the @Auditable on its method, so /quiet leaves no
	// record.
	@Service
	@NonAuditable
	static class Quiet {
		@Auditable(actionType = ActionType.READ, actionName = "QUIET")
		public String read(String account) {
			return account;
		}
	}

	@RestController
	static class TransferRest {
		/**
		 * The calls go through injected Spring beans, so the aspect's proxies intercept them.
		 */
		@Autowired
		private Transfers transfers;

		@Autowired
		private Quiet quiet;

		@GetMapping("/transfer")
		public String transfer(@RequestParam Integer amount) {
			return transfers.transfer("acc-1", amount);
		}

		@GetMapping("/account")
		public String account() {
			transfers.changePassword("acc-1", "s3cret", 2);
			try {
				// The exception's simple name becomes the body, so the test can see which
				// exception reached the caller.
				return transfers.mobileLogin(null);
			} catch (RuntimeException e) {
				return e.getClass().getSimpleName();
			}
		}

		@GetMapping("/quiet")
		public String quiet() {
			return quiet.read("acc-2");
		}
	}

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private EmbeddedKafkaBroker broker;

	@BeforeAll
	static void startAuditService() throws Exception {
		// Bound to loopback on a fixed port, which must be free when the tests start.
		auditService = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8092), 0);
		auditService.createContext("/audit", exchange -> {
			POSTED.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends the 200 status with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		auditService.start();
	}

	@AfterAll
	static void stop() {
		auditService.stop(0);
		USER_SERVICE.stop();
	}

	@AfterEach
	void backToKafka() {
		// Clearing the property after each test sends the next test's records back to Kafka.
		System.clearProperty("AUDIT_SERVICE_TYPE");
	}

	private ResponseEntity<String> call(String path) {
		HttpHeaders headers = new HttpHeaders();
		// The user in the records, name and userId, comes from this Access-Token header.
		headers.set("Access-Token", UserServiceForTests.accessToken("bob"));
		return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
	}

	// Checks a TRANSFER record: on success the arguments appear as "name : value" pairs, each
	// followed by two spaces, with no exception field; on failure the exception's class and
	// message appear instead.
	private static void assertRecord(String json, boolean success) {
		JSONObject record = new JSONObject(json);
		assertThat(record.getString("userName")).isEqualTo("bob");
		assertThat(record.getInt("userId")).isEqualTo(9);
		assertThat(record.getString("auditActionType")).isEqualTo("UPDATE");
		assertThat(record.getString("auditActionName")).isEqualTo("TRANSFER");
		assertThat(record.getString("componentName")).isEqualTo("ACCOUNTS");
		assertThat(record.getBoolean("success")).isEqualTo(success);
		if (success) {
			assertThat(record.getString("auditParameter")).isEqualTo("account : acc-1  amount : 5  ");
			assertThat(record.has("exceptionInAudit")).isFalse();
		} else {
			assertThat(record.getString("exceptionInAudit")).isEqualTo("class java.lang.IllegalArgumentException  Message:negative amount");
		}
	}

	@Test
	void recordsGoToTheKafkaTopic() {
		// Consumer group "audit-test" with auto commit on.
		Map<String, Object> props = KafkaTestUtils.consumerProps("audit-test", "true", broker);
		try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<>(props, new StringDeserializer(), new StringDeserializer())
				.createConsumer()) {
			// The consumer is assigned to the topic before any request, so no record is missed.
			broker.consumeFromAnEmbeddedTopic(consumer, "audit");
			assertThat(call("/transfer?amount=5").getBody()).isEqualTo("acc-1:5");
			// The IllegalArgumentException reaches the controller and comes back as status 500,
			// and its failure record is still sent.
			assertThat(call("/transfer?amount=-1").getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
			assertThat(call("/quiet").getBody()).isEqualTo("acc-2");
			List<String> records = new ArrayList<>();
			// Waits up to 10 seconds for at least 2 records, which arrive in call order.
			KafkaTestUtils.getRecords(consumer, Duration.ofSeconds(10), 2).forEach(r -> records.add(r.value()));
			assertThat(records).hasSize(2);
			assertRecord(records.get(0), true);
			assertRecord(records.get(1), false);
			// A further 2-second poll with nothing shows that /quiet sent no record.
			assertThat(KafkaTestUtils.getRecords(consumer, Duration.ofSeconds(2))).isEmpty();
		}
	}

	@Test
	void otherServiceTypesPostTheRecord() throws Exception {
		// With "http", records go to the collecting server instead of Kafka.
		System.setProperty("AUDIT_SERVICE_TYPE", "http");
		call("/transfer?amount=5");
		assertRecord(POSTED.poll(10, TimeUnit.SECONDS), true);
		call("/transfer?amount=-1");
		assertRecord(POSTED.poll(10, TimeUnit.SECONDS), false);
		call("/quiet");
		// Nothing arrives within 2 seconds for the @NonAuditable call.
		assertThat(POSTED.poll(2, TimeUnit.SECONDS)).isNull();
	}

	@Test
	void passwordsAreLeftOutAndTheCallersExceptionStays() throws Exception {
		System.setProperty("AUDIT_SERVICE_TYPE", "http");
		// the failure record of a MOBILE_LOGIN without arguments can't be built
		assertThat(call("/account").getBody()).isEqualTo("IllegalStateException");
		// newPassword is dropped, while the other two arguments stay, the int attempt included.
		assertThat(new JSONObject(POSTED.poll(10, TimeUnit.SECONDS)).getString("auditParameter")).isEqualTo("account : acc-1  attempt : 2  ");
		// No second record follows for the failing mobileLogin.
		assertThat(POSTED.poll(2, TimeUnit.SECONDS)).isNull();
	}
}
