/*
 * Supplies the beans that shape outgoing Feign calls: an HTTPS client, a retry policy, an error
 * decoder and a Jackson-based response decoder. Two settings, read once at class load through
 * ConfigUtils, drive failure handling. RETRYABLE_STATUS_CODE selects the statuses that become
 * RetryableException, which the Retryer repeats up to the configured attempt count. Other error
 * responses are rebuilt as the exception class named in the exception-type response header,
 * carrying the message from the JSON body.
 */
package com.cydetra.product.infra.configuration.feign;

import com.cydetra.commons.configuration.ConfigUtils;
import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.product.infra.configuration.exception.ExceptionMessage;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import feign.Client;
import feign.Response;
import feign.RetryableException;
import feign.Retryer;
import feign.codec.Decoder;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.ssl.SSLContexts;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.ResponseEntityDecoder;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Configuration
public class FeignClientConfiguration {

	private Logger logger = LogManager.getLogger(FeignClientConfiguration.class);

	private static final String EXCEPTION_TYPE = "exception-type";

	/**
	 * Used as a regular-expression prefix of the status code: for example 5 makes 500 and 503
	 * retryable but not 404, while null or empty turns retry conversion off.
	 */
	private static final String RETRYABLE_STATUS_CODE = ConfigUtils.getString("RETRYABLE_STATUS_CODE");

	/**
	 * A missing value or one below 1 falls back to 3 in getMaxAttempt.
	 */
	private static Integer RETRY_MAX_ATTEMPT = ConfigUtils.getInteger("RETRY_MAX_ATTEMPT");

	/**
	 * Feign client
	 *
	 * @return feign client
	 */
	@Bean
	public Client feignClient() {
		logger.info("inside feignClient called");
		// The standard hostname verifier requires the server certificate to match the target host.
		Client trustSSLSockets = new Client.Default(getSSLSocketFactory(), new DefaultHostnameVerifier());
		logger.debug("feignClient certificated created");
		return trustSSLSockets;
	}

	/**
	 * Get SSL socket factory for https
	 *
	 * @return
	 */
	private SSLSocketFactory getSSLSocketFactory() {
		try {
			TrustStrategy trustStrategy = new TrustStrategy() {
				@Override
				public boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					// false leaves the check to the trust managers of the JVM's trust store
					return false;
				}
			};

			SSLContext sslContext = SSLContexts.custom().loadTrustMaterial(null, trustStrategy).build();
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			logger.error("Exception inside getSSLSocketFactory, due to {}", ExceptionUtils.getStackTrace(e));
			// Any failure while building the context is logged and rethrown as BusinessException,
			// so the feignClient bean cannot be created.
			throw new BusinessException("Unable to create SSLSocketFactory for feign client");
		}
	}

	/**
	 * Feign client retry bean
	 *
	 * @return the retryer
	 */
	@Bean
	public Retryer retryer() {
		// Backoff starts at 100 ms and is capped at 1 s; the attempt count comes from
		// getMaxAttempt.
		return new Retryer.Default(100, TimeUnit.SECONDS.toMillis(1), getMaxAttempt());
	}

	/**
	 * Max Attempt
	 *
	 * @return number of attempt
	 */
	private int getMaxAttempt() {
		// Example: a configured 0 or no value yields 3, while 5 is used as is.
		return RETRY_MAX_ATTEMPT != null && RETRY_MAX_ATTEMPT >= 1 ? RETRY_MAX_ATTEMPT : 3;
	}

	/**
	 * Get exception based on status
	 *
	 * @return the error decoder
	 */
	@Bean
	public ErrorDecoder errorDecoder() {
		return (methodKey, response) -> {
			try {
				logger.debug("Inside errorDecoder");
				// The status check comes first, so retryable responses return before any header or
				// body parsing.
				if (RETRYABLE_STATUS_CODE != null && !RETRYABLE_STATUS_CODE.isEmpty()
						&& String.valueOf(response.status()).matches("^" + RETRYABLE_STATUS_CODE + ".*")) {
					return new RetryableException(response.status(), response.body().toString(), response.request().httpMethod(),
							(Date) null, response.request());
				}
				String exceptionType = this.getExceptionType(response);
				String message = this.getExceptionMessage(response);
				// The class is loaded without initialising it; asSubclass rejects names that are
				// not Exception subtypes, and getConstructor demands a public constructor taking
				// one String.
				Class<? extends Exception> type = Class.forName(exceptionType, false, getClass().getClassLoader()).asSubclass(Exception.class);
				Constructor<? extends Exception> constructor = type.getConstructor(String.class);
				return constructor.newInstance(message);
			} catch (Exception e) {
				// Any failure above, such as an unknown class, a wrong type or no String
				// constructor, falls back to Feign's default decoding of the response.
				return (new ErrorDecoder.Default()).decode(methodKey, response);
			}

		};
	}

	/**
	 * Get message from response body
	 *
	 * @param response
	 * @return message
	 * @throws IOException
	 */
	private String getExceptionMessage(Response response) throws IOException {
		try {
			// The body is read with the platform default charset and parsed by Gson into
			// ExceptionMessage, whose errorMsg becomes the exception message.
			String responseBody = IOUtils.toString(response.body().asInputStream(), Charset.defaultCharset());
			logger.debug("Inside getExceptionMessage, response body:{}", responseBody);
			ExceptionMessage exceptionMessage = new Gson().fromJson(responseBody, ExceptionMessage.class);
			return exceptionMessage.getErrorMsg();
		} catch (Exception ex) {
			logger.error("Exception Inside getExceptionMessage, due to {}", ExceptionUtils.getStackTrace(ex));
			// Unreadable or non-JSON bodies yield this fixed text instead of failing the decoding.
			return "There is some problem on getting data for the request";
		}


	}

	/**
	 * Exception type based response header
	 *
	 * @param response
	 * @return
	 */
	private String getExceptionType(Response response) {
		final Map<String, Collection<String>> headers = response.headers();
		logger.debug("Inside getExceptionType, Response header:{}", headers);
		// Only the first value of the exception-type header is used.
		List<String> exceptionTypes = new ArrayList<>(headers.get(EXCEPTION_TYPE));
		logger.debug("exception-type:{}", exceptionTypes);
		if (CollectionUtils.isNotEmpty(exceptionTypes))
			return exceptionTypes.get(0);
		// If the header carries no values, a plain java.lang.Exception holds the message.
		return java.lang.Exception.class.getName();
	}

	/**
	 * Response decoder
	 *
	 * @return response Decoder
	 */
	@Bean
	public Decoder feignDecoder() {
		logger.debug("Inside feignDecoder");
		HttpMessageConverter jacksonConverter = new MappingJackson2HttpMessageConverter(customObjectMapper());
		ObjectFactory<HttpMessageConverters> objectFactory = () -> new HttpMessageConverters(jacksonConverter);
		// ResponseEntityDecoder lets client methods return ResponseEntity, while SpringDecoder
		// reads bodies with the single Jackson converter built above.
		return new ResponseEntityDecoder(new SpringDecoder(objectFactory));
	}


	/**
	 * Custom object mapper
	 *
	 * @return
	 */
	public ObjectMapper customObjectMapper() {
		logger.debug("Inside customObjectMapper");
		// A new mapper is built on every call and is not registered as a bean.
		ObjectMapper objectMapper = new ObjectMapper();
		// Extra JSON fields in responses are ignored instead of failing deserialisation.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return objectMapper;
	}
}
