/*
 * JWT-related header names, messages and configuration keys, kept as string constants.
 */
package com.cydetra.core.generic.utils;

public class JwtConstant {
	private JwtConstant() {
	}

	/**
	 * Matches the "username" key that CoreUtils.setSystemUser puts into the context map.
	 */
	public static final String USERNAME = "username";

	public static final String ACCESS_TOKEN = "accessToken";
	public static final String SESSION_STATE = "sessionState";
	public static final String AUTH_HEADER = "authHeader";
	/**
	 * CoreUtils uses this as the header name for the generated internal token; INTERNAL_TOKEN_KEY
	 * below holds the same value.
	 */
	public static final String INTERNAL_TOKEN = "Internal-Token";

	public static final String ACCESS_TOKEN_KEY = "Access-Token";
	public static final String INTERNAL_TOKEN_KEY = "Internal-Token";
	/**
	 * CoreUtils.splitToken checks for this prefix and strips it together with the space after it.
	 */
	public static final String BEARER = "Bearer";
	public static final String AUTHORIZATION_HEADER = "authorization";
	public static final String TOKEN_NOT_FOUND_MESSAGE = "Token not found";
	public static final String TOKEN_EXPIRED_MESSAGE = "Token expired";
	public static final String USER_NOT_FOUND_MESSAGE = "User not found";
	public static final String INVALID_CREDENTIAL_MESSAGE = "Invalid Credentials";
	public static final String BEARER_NOT_FOUND_MESSAGE = "Bearer not found";
	public static final String ISSUER = "issuer";
	public static final String AUDIENCE = "audience";
	public static final String UNAUTHORIZED_ACCESS_MESSAGE = "Unauthorized Access";
	/**
	 * Dotted names in the same style as the keys CoreUtils passes to ConfigUtils.
	 */
	public static final String RSA_PRIVATE_KEY_PATH = "jwt.rsa.private.key.path";
	public static final String CERTIFICATE_PATH = "jwt.certificate.path";
	public static final String JWT_ENCRYPTION_ENABLED = "jwt.encryption.enabled";
	public static final String JWT_EXPIRATION_TIME_IN_MINUTES = "jwt.expiration.time";
	public static final String JWT_BYPASS_REST = "jwt.bypass.rest";
	public static final String JWT_FILTER_ENABLED = "jwt.filter.enable";

	public static final String INTERNAL_HTTP_REQUEST = "Internal-Http-Request";

	public static final String X_CORRELATION_ID = "X-Correlation-ID";
	public static final String CUSTOMER_INFO = "customerInfo";

	public static final String JWT_FILTER_REST = "jwt.filter.rest";
	public static final String USER_SESSION_TTL = "user.session.ttl";
	public static final String SYSTEM_USER = "system.user";
}
