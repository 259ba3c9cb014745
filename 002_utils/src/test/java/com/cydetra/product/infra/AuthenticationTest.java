package com.cydetra.product.infra;

import static org.assertj.core.api.Assertions.assertThat;

import com.cydetra.core.generic.rest.UserDetailRest;
import com.cydetra.core.generic.utils.CoreUtils;
import com.cydetra.core.generic.utils.JwtUtils;
import com.cydetra.product.infra.context.ContextProvider;
import com.cydetra.product.security.spring.userdetails.CustomerInfo;
import com.cydetra.UserServiceForTests;
import com.cydetra.stubs.userservice.UserServiceStandIn;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.sun.net.httpserver.HttpServer;

import feign.Request;
import feign.Response;
import feign.RetryableException;
import feign.codec.ErrorDecoder;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jboss.logging.MDC;
import org.junit.jupiter.api.AfterAll;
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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * J8 to J10 with the filter on: JwtAuthFilter, UserDetailRest through the Feign set-up against the
 * user-service stand-in, and CustomerInfo.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(AuthenticationTest.ContextRest.class)
class AuthenticationTest {

	/**
	 * Base64 of "svc:secret", the value a Basic authorization header carries; it is listed in
	 * jwt.basicauth.users.list, so the filter accepts it.
	 */
	private static final String BASIC = Base64.getEncoder().encodeToString("svc:secret".getBytes(StandardCharsets.UTF_8));

	private static final UserServiceStandIn USER_SERVICE = UserServiceForTests.start("{\"alice\":{\"userId\":7,\"username\":\"alice\",\"userFullname\":\"Alice Doe\","
			+ "\"geographies\":[{\"levelType\":\"primaryGeoL1\",\"geographyMap\":{\"1\":\"North\"}}],"
			+ "\"permissions\":[\"STORAGE_READ\"]},"
			+ "\"bob\":{\"username\":\"bob\",\"permissions\":[\"AUDIT_READ\"]}}");

	static {
		// Set in a static block so the properties exist before the Spring context starts and reads
		// its configuration.
		try {
			System.setProperty("jwt.filter.enable", "true");
			// Requests under these paths skip the filter, which is why /open/context and
			// /open/customer answer without any header.
			System.setProperty("jwt.bypass.rest", "/ping,/open/**");
			// A comma list of accepted Basic credentials; "svc:wrong" is not in it, so it gets
			// 401.
			System.setProperty("jwt.basicauth.users.list", "other," + BASIC);
			// The filter checks signatures against this key pair; ownKey reads the same private
			// key, so tokens it signs pass.
			System.setProperty("jwt.rsa.private.key.path", resource("/jwt/private_key.der"));
			System.setProperty("jwt.certificate.path", resource("/jwt/certificate.pem"));
		} catch (Exception e) {
			// Any failure, including a missing resource (getResource gives null, so toURI throws),
			// stops class initialisation and so every test.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Turns a classpath resource into a file-system path; new File(URI) accepts only file: URIs,
	 * so this works while test resources sit in a directory, not inside a jar.
	 */
	private static String resource(String name) throws Exception {
		return new File(AuthenticationTest.class.getResource(name).toURI()).getPath();
	}

	@AfterAll
	static void stopUserService() {
		USER_SERVICE.stop();
	}

	/**
	 * Imported into the context so each endpoint echoes what the beans see for the current
	 * request; the /open variants show the same beans with no authenticated user.
	 */
	@RestController
	static class ContextRest {

		@Autowired
		private CustomerInfo customerInfo;

		@Autowired
		private UserDetailRest userDetailRest;

		@GetMapping({ "/context", "/open/context" })
		public Map<String, Object> context() {
			Map<String, Object> context = new LinkedHashMap<>();
			context.put("username", ContextProvider.getUsername());
			// Read from both ContextProvider and MDC, so a test can check that the filter fills in
			// both.
			context.put("correlation", ContextProvider.getContextInfo().get("X-Correlation-ID"));
			context.put("mdc", MDC.get("X-Correlation-ID"));
			return context;
		}

		@GetMapping({ "/customer", "/open/customer" })
		public Map<String, Object> customer() {
			Map<String, Object> customer = new LinkedHashMap<>();
			customer.put("userId", customerInfo.getUserId());
			customer.put("fullname", customerInfo.getUserFullname());
			// Gives ["North"] for alice and an empty list when no user is known.
			customer.put("geoL1", customerInfo.getGeography("primaryGeoL1"));
			return customer;
		}

		@GetMapping("/permissions")
		public Set<String> permissions() {
			return userDetailRest.getUserPrivilegesInContext();
		}
	}

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private UserDetailRest userDetailRest;

	@Autowired
	private ErrorDecoder errorDecoder;

	/**
	 * generateJwtToken takes the user from ContextProvider, so the name goes in first; the finally
	 * block clears it so the name does not stay in the context for later calls.
	 */
	private static String internalToken(String username) {
		ContextProvider.setContextInfo(Map.of("username", username));
		try {
			return JwtUtils.addBearer(JwtUtils.generateJwtToken());
		} finally {
			ContextProvider.clear();
		}
	}

	private static String signed(JWSSigner signer, JWTClaimsSet claims) throws Exception {
		SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.RS256), claims);
		jwt.sign(signer);
		return "Bearer " + jwt.serialize();
	}

	/**
	 * Reads the PKCS#8 DER private key the filter is configured with, so signatures made with it
	 * match the certificate.
	 */
	private static JWSSigner ownKey() throws Exception {
		byte[] der = Files.readAllBytes(Paths.get(resource("/jwt/private_key.der")));
		return new RSASSASigner(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
	}

	/**
	 * A new 2048-bit key on each call, so its signatures never match the configured certificate.
	 */
	private static JWSSigner otherKey() throws Exception {
		return new RSASSASigner(new RSAKeyGenerator(2048).generate());
	}

	/**
	 * Builds the access-token shape: random jwtID, subject "uuid-" plus the name,
	 * preferred_username and an expiry relative to now. A value of -60 gives an expiry one minute
	 * in the past.
	 */
	private static String accessToken(String username, long expiresInSeconds) throws Exception {
		return signed(ownKey(), new JWTClaimsSet.Builder().jwtID(UUID.randomUUID().toString()).subject("uuid-" + username)
				.claim("preferred_username", username).expirationTime(new Date(System.currentTimeMillis() + expiresInSeconds * 1000)).build());
	}

	@SuppressWarnings("unchecked")
	private ResponseEntity<Map<String, Object>> get(String path, String header, String value) {
		HttpHeaders headers = new HttpHeaders();
		if (header != null) {
			headers.set(header, value);
		}
		// exchange with the raw Map.class yields a ResponseEntity of raw Map; the cast through a
		// wildcard gives it the typed signature.
		return (ResponseEntity<Map<String, Object>>) (ResponseEntity<?>) rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), Map.class);
	}

	@Test
	void validCredentialsPassWithTheirUserInContext() throws Exception {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Internal-Token", internalToken("alice"));
		headers.set("X-Correlation-ID", "corr-1");
		Map<String, Object> internal = rest.exchange("/context", HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody();
		assertThat(internal).containsEntry("username", "alice").containsEntry("correlation", "corr-1").containsEntry("mdc", "corr-1");

		// No X-Correlation-ID is sent here, so the correlation comes from the filter; it ends with
		// "-uuid-bob", the token's subject.
		Map<String, Object> access = get("/context", "Access-Token", accessToken("bob", 300)).getBody();
		assertThat(access).containsEntry("username", "bob");
		assertThat((String) access.get("correlation")).endsWith("-uuid-bob");

		// The header name is lower case; HTTP header names match regardless of case. Basic
		// credentials are mapped to a fixed system user name, not to "svc".
		assertThat(get("/context", "authorization", "Basic " + BASIC).getBody()).containsEntry("username", "system.user@company.example");
		assertThat(get("/open/context", null, null).getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void refusedRequestsGet401() throws Exception {
		JWSSigner ownKey = ownKey();
		Date past = new Date(System.currentTimeMillis() - 60_000);
		Date future = new Date(System.currentTimeMillis() + 600_000);
		// Internal tokens carry the user in a "username" claim. One is expired, and the other is
		// signed with a foreign key.
		String expired = signed(ownKey, new JWTClaimsSet.Builder().claim("username", "alice").expirationTime(past).build());
		String badlySigned = signed(otherKey(), new JWTClaimsSet.Builder().claim("username", "alice").expirationTime(future).build());

		assertThat(get("/context", "Internal-Token", expired).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		assertThat(get("/context", "Internal-Token", badlySigned).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		// An expiry of -60 seconds makes the access token already stale.
		assertThat(get("/context", "Access-Token", accessToken("bob", -60)).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		// an access token must carry the sign-in service's signature and a user name
		String foreignAccess = signed(otherKey(), new JWTClaimsSet.Builder().jwtID("2").claim("preferred_username", "bob").expirationTime(future).build());
		assertThat(get("/context", "Access-Token", foreignAccess).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		String nameless = signed(ownKey, new JWTClaimsSet.Builder().jwtID("3").subject("uuid-x").expirationTime(future).build());
		assertThat(get("/context", "Access-Token", nameless).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
		assertThat(get("/context", "authorization", "Basic " + Base64.getEncoder().encodeToString("svc:wrong".getBytes())).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
		// With no credential header on a path outside the bypass list, the request is refused.
		assertThat(get("/context", null, null).getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
	}

	@Test
	void userServiceIsCalledWithTheCallersToken() throws Exception {
		assertThat(userDetailRest.populateUser("alice").getUserFullname()).isEqualTo("Alice Doe");
		// no caller token: the interceptor makes a fresh internal one for the context's user
		ContextProvider.setContextInfo(Map.of("username", "alice"));
		try {
			assertThat(userDetailRest.getUserPrivilegesInContext()).containsExactly("STORAGE_READ");
		} finally {
			ContextProvider.clear();
		}
		// inside a request the caller's Access-Token is handed on
		HttpHeaders headers = new HttpHeaders();
		headers.set("Access-Token", accessToken("bob", 300));
		assertThat(rest.exchange("/permissions", HttpMethod.GET, new HttpEntity<>(headers), List.class).getBody())
				.containsExactly("AUDIT_READ");
	}

	@Test
	void internalRequestsCarryAnInternalToken() throws Exception {
		// Binding to loopback on port 0 lets the OS pick a free port; the handler echoes the
		// Internal-Token header back, or the text "null" when none arrives.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/token", exchange -> {
			byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("Internal-Token")).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String token = CoreUtils.makeInternalGetRequest("http://localhost:" + server.getAddress().getPort() + "/token", null);
			// A valid signature on the echoed header shows that makeInternalGetRequest attached a
			// fresh internal token.
			assertThat(JwtUtils.isValidSignature(CoreUtils.splitToken(token))).isTrue();
		} finally {
			server.stop(0);
		}
	}

	@Test
	void errorDecoderRetriesRetryableStatuses() {
		// The decoder is called directly: 503 must come back as a RetryableException, and 404 must
		// not.
		Request request = Request.create(Request.HttpMethod.GET, "/x", Map.of(), null, StandardCharsets.UTF_8, null);
		Response unavailable = Response.builder().request(request).status(503).headers(Map.of()).body("", StandardCharsets.UTF_8).build();
		assertThat(errorDecoder.decode("Caller#call()", unavailable)).isInstanceOf(RetryableException.class);
		Response untyped = Response.builder().request(request).status(404).headers(Map.of()).body("", StandardCharsets.UTF_8).build();
		assertThat(errorDecoder.decode("Caller#call()", untyped)).isNotInstanceOf(RetryableException.class);
	}

	@Test
	void customerInfoHoldsTheRequestsUser() {
		Map<String, Object> alice = get("/customer", "Internal-Token", internalToken("alice")).getBody();
		// The JSON number 7 reads back as an Integer, so it matches the int literal.
		assertThat(alice).containsEntry("userId", 7).containsEntry("fullname", "Alice Doe").containsEntry("geoL1", List.of("North"));
		Map<String, Object> nobody = get("/open/customer", null, null).getBody();
		// Without a user, the scalar fields are null and the geography is an empty list, not null.
		assertThat(nobody).containsEntry("userId", null).containsEntry("fullname", null).containsEntry("geoL1", List.of());
	}
}
