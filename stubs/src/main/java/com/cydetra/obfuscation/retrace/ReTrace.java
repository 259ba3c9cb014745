package com.cydetra.obfuscation.retrace;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the retrace mapping of an obfuscated build. This build is not obfuscated, so each
 * com.cydetra class on the classpath maps to its own name. It reads no obfuscation mapping.
 */
@Component
public class ReTrace {

	private final Mapper mapper = new Mapper();

	public Mapper getMapper() {
		return mapper;
	}

	/**
	 * Class names as loaded, mapped to their names in the source.
	 */
	public static class Mapper {

		public final Map<String, String> classMap = new HashMap<>();

		Mapper() {
			try {
				for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath*:com/cydetra/**/*.class")) {
					String url = resource.getURL().toString();
					String className = url.substring(url.lastIndexOf("com/cydetra/"), url.length() - ".class".length()).replace('/', '.');
					classMap.put(className, className);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
