/*
 * Decides whether a request skips filtering by matching its path, with the context path removed,
 * against Ant-style patterns: a bypass match wins, then a filter match, and a path that matches
 * neither list is bypassed.
 */
package com.cydetra.core.generic.utils;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.AntPathMatcher;

public class RequestUtils {
	private static Logger logger = LogManager.getLogger(RequestUtils.class);
	
	public static boolean isByPassed(HttpServletRequest request, List<String> bypassedUriList, List<String> filterRestList) {
		String uri = getFinalUri(request);
		logger.debug("bypassedUri list and uri  is : {} {}", bypassedUriList, uri);
		for (String bypass : bypassedUriList) {
			if (new AntPathMatcher().match(bypass, uri)) {
				logger.debug("Requested url is bypassed and url  is : {}", bypass);
				return true;
			}
		}
		// Reached only when no bypass pattern matched, so a path found in both lists is bypassed.
		for (String filter : filterRestList) {
			if (new AntPathMatcher().match(filter, uri)) {
				logger.debug("Requested url is in filtering and url is :{}", filter);
				return false;
			}
		}
		return true;
	}

	private static String getFinalUri(HttpServletRequest request) {
		String contextPath = getContextPath(request);
		return replaceContextPath(request, contextPath);
	}

	private static String replaceContextPath(HttpServletRequest request, String contextPath) {
		StringBuilder stringBuilder = new StringBuilder(request.getRequestURI());
		// Drops as many leading characters as the context path holds, e.g. context "/app" and URI
		// "/app/api/x" give "/api/x"; an empty context path leaves the URI whole.
		return stringBuilder.replace(0, contextPath.length(), "").toString();
	}

	private static String getContextPath(HttpServletRequest request) {
		return request.getContextPath();
	}

}
