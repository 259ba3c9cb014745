package com.cydetra.stubs.userservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the platform's user service (a sign-in service, not rebuilt): a plain HTTP server on
 * loopback that answers the two calls of UserDetailRest from a users file. The file is a JSON
 * object keyed by username; each user holds the fields UserWrapper reads and a "permissions" list.
 * <ul>
 * <li>GET /UserDetail/populateUser?username=U: that user, or 404 when unknown.</li>
 * <li>GET /UserDetail/permissionlist: the permissions of the user that the request's Internal-Token
 * (claim username) or Access-Token (claim preferred_username) names; 401 when none is named. The
 * token's signature is not checked.</li>
 * </ul>
 * Run: {@code UserServiceStandIn <users file> [port]} (port 8091 by default).
 */
public class UserServiceStandIn {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final HttpServer server;

	public UserServiceStandIn(File usersFile, int port) throws IOException {
		JsonNode users = MAPPER.readTree(usersFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/UserDetail/populateUser", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String username = query != null && query.startsWith("username=")
					? URLDecoder.decode(query.substring("username=".length()), StandardCharsets.UTF_8) : null;
			JsonNode user = username != null ? users.get(username) : null;
			answer(exchange, user != null ? 200 : 404, user != null ? user.toString() : "");
		});
		server.createContext("/UserDetail/permissionlist", exchange -> {
			String username = tokenUser(exchange);
			JsonNode user = username != null ? users.get(username) : null;
			if (user == null) {
				answer(exchange, 401, "");
			} else {
				answer(exchange, 200, user.has("permissions") ? user.get("permissions").toString() : "[]");
			}
		});
	}

	private static String tokenUser(HttpExchange exchange) {
		String internal = exchange.getRequestHeaders().getFirst("Internal-Token");
		String access = exchange.getRequestHeaders().getFirst("Access-Token");
		String header = internal != null ? internal : access;
		if (header == null) {
			return null;
		}
		try {
			String payload = header.replace("Bearer ", "").split("\\.")[1];
			JsonNode claims = MAPPER.readTree(Base64.getUrlDecoder().decode(payload));
			JsonNode name = claims.get(internal != null ? "username" : "preferred_username");
			return name != null ? name.asText() : null;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new UserServiceStandIn(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8091).start();
	}
}
