/*
 * Parses a JSON array of application settings into AoaApplicationHolder objects with Jackson.
 * Fields in the JSON that the holder type lacks are ignored. A Jackson processing error is logged
 * at debug level and rethrown wrapped in a BusinessException, so callers get the parsed list or an
 * exception.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.core.generic.utils.wrapper.AoaApplicationHolder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AoaConfigParser {

	private final static Logger logger = LogManager.getLogger(AoaConfigParser.class);

	public static List<AoaApplicationHolder> getApplicationList(String configJson) {
		List<AoaApplicationHolder> apps = new ArrayList<AoaApplicationHolder>();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// Without this setting, any JSON property with no matching holder field would make
			// readValue throw.
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			apps = objectMapper.readValue(configJson, new TypeReference<List<AoaApplicationHolder>>() {
			});
		} catch (JsonProcessingException e) {
			logger.debug("Error Parsing ConfigJson " + e.getMessage());
			// The caller gets the wrapped BusinessException, not the checked Jackson exception.
			throw new BusinessException(e);
		}
		return apps;
	}

}
