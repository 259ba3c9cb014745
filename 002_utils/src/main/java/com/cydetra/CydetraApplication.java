/*
 * Spring Boot entry point and MVC configurer for the service. main boots the context from this
 * class. storageSystem supplies the only StorageSystem bean declared here, a LocalStorageSystem.
 * The auditing annotation looks up a bean named createdByAuditor to fill created-by fields on
 * save. The two MVC overrides let InputStream be used both as a bound request parameter and as a
 * request or response body.
 */
package com.cydetra;

import com.cydetra.commons.storage.LocalStorageSystem;
import com.cydetra.commons.storage.StorageSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.core.convert.converter.Converter;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.format.FormatterRegistry;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Starts the service: every com.cydetra component, the Feign clients, created-by auditing and the
 * storage on local disk.
 */
@SpringBootApplication
@EnableFeignClients
@EnableJpaAuditing(auditorAwareRef = "createdByAuditor")
public class CydetraApplication implements WebMvcConfigurer {

	public static void main(String[] args) {
		SpringApplication.run(CydetraApplication.class, args);
	}

	@Bean
	public StorageSystem storageSystem() {
		return new LocalStorageSystem();
	}

	/**
	 * A request parameter taken as an InputStream reads the parameter's text.
	 */
	@Override
	public void addFormatters(FormatterRegistry registry) {
		// The text is encoded as UTF-8 bytes, so a parameter "é" becomes a 2-byte stream.
		registry.addConverter(String.class, InputStream.class,
				(Converter<String, InputStream>) text -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * An InputStream returned by an endpoint is written as the body, whatever its media type.
	 */
	@Override
	public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
		// Inserted at index 0 so it is asked before the default converters. MediaType.ALL lets it
		// match any Content-Type or Accept value.
		converters.add(0, new AbstractHttpMessageConverter<InputStream>(MediaType.ALL) {
			@Override
			protected boolean supports(Class<?> clazz) {
				return InputStream.class.isAssignableFrom(clazz);
			}

			@Override
			protected InputStream readInternal(Class<? extends InputStream> clazz, HttpInputMessage inputMessage) throws IOException {
				// Returns the request body stream unread, so the endpoint consumes it directly.
				return inputMessage.getBody();
			}

			@Override
			protected void writeInternal(InputStream body, HttpOutputMessage outputMessage) throws IOException {
				// try-with-resources closes the endpoint's stream once it has been copied, so
				// endpoints need not close it. The response stream is left open for the framework.
				try (InputStream in = body) {
					in.transferTo(outputMessage.getBody());
				}
			}
		});
	}
}
