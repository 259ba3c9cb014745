package com.cydetra;

import com.cydetra.stubs.userservice.UserServiceStandIn;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;

/**
 * Starts the user-service stand-in of stubs/ on a free loopback port with the given users, and
 * points base-plateform-service.url at it. Call it before the Spring context starts.
 */
public final class UserServiceForTests {

	private UserServiceForTests() {
	}

	public static UserServiceStandIn start(String usersJson) {
		try {
			Path users = Files.createTempFile("users", ".json");
			Files.writeString(users, usersJson);
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			UserServiceStandIn userService = new UserServiceStandIn(users.toFile(), port);
			userService.start();
			System.setProperty("base-plateform-service.url", "http://localhost:" + port);
			System.setProperty("jwt.access.token.certificate.path", resource("/jwt/certificate.pem").toString());
			return userService;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Path resource(String name) throws Exception {
		return Path.of(UserServiceForTests.class.getResource(name).toURI());
	}

	/**
	 * @return a Keycloak-style access token for the user, valid for five minutes and signed with the
	 *         key of the test certificate, as the Access-Token header takes it
	 */
	public static String accessToken(String username) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(resource("/jwt/private_key.der"))));
			SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.RS256), new JWTClaimsSet.Builder().jwtID("1").subject("u")
					.claim("preferred_username", username).expirationTime(new Date(System.currentTimeMillis() + 300_000)).build());
			jwt.sign(new RSASSASigner(key));
			return "Bearer " + jwt.serialize();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
