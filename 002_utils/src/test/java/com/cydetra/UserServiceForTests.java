package com.cydetra;

import com.cydetra.stubs.userservice.UserServiceStandIn;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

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
			return userService;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return an unsigned Keycloak-style access token for the user, valid for five minutes, as the
	 *         Access-Token header takes it
	 */
	public static String accessToken(String username) {
		String payload = "{\"jti\":\"1\",\"preferred_username\":\"" + username + "\",\"sub\":\"u\",\"exp\":"
				+ (System.currentTimeMillis() / 1000 + 300) + "}";
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		return "Bearer " + encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
	}
}
