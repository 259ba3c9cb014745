package com.cydetra.product.infra.context;

import com.cydetra.core.generic.utils.JwtConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of the request that the current thread serves: who made it, with which token and
 * correlation id, under the JwtConstant keys.
 */
public class ContextProvider {

	private static final ThreadLocal<Map<String, Object>> CONTEXT = ThreadLocal.withInitial(HashMap::new);

	private ContextProvider() {
	}

	/**
	 * @return the context of this thread, empty when nothing was set; never null
	 */
	public static Map<String, Object> getContextInfo() {
		return CONTEXT.get();
	}

	public static void setContextInfo(Map<String, Object> contextInfo) {
		CONTEXT.set(new HashMap<>(contextInfo));
	}

	public static void setContextInfo(String username, String sessionState, String correlationId, String authHeader) {
		Map<String, Object> contextInfo = new HashMap<>();
		contextInfo.put(JwtConstant.USERNAME, username);
		contextInfo.put(JwtConstant.SESSION_STATE, sessionState);
		contextInfo.put(JwtConstant.X_CORRELATION_ID, correlationId);
		contextInfo.put(JwtConstant.AUTH_HEADER, authHeader);
		CONTEXT.set(contextInfo);
	}

	public static String getUsername() {
		return (String) CONTEXT.get().get(JwtConstant.USERNAME);
	}

	public static void clear() {
		CONTEXT.remove();
	}
}
