/*
 * String keys for error conditions, most of them equal to their own constant name, plus a log
 * prefix and a fixed failure JSON body.
 */
package com.cydetra.core.generic.utils;

public class CoreExceptionConstants
{
	public static final String SESSION_EXPIRED = "SESSION_EXPIRED";

	public static final String EXCEPTION_INVALID_PARAMS = "EXCEPTION_INVALID_PARAMS";
	public static final String EXCEPTION_NO_RECORD_FOUND = "EXCEPTION_NO_RECORD_FOUND";
	public static final String EXCEPTION_NULL_POINTER = "EXCEPTION_NULL_POINTER";
	public static final String EXCEPTION_UNABLE_TO_PARSE_DATA = "EXCEPTION_UNABLE_TO_PARSE_DATA";
	public static final String EXCEPTION_SOMETHING_WENT_WRONG = "EXCEPTION_SOMETHING_WENT_WRONG";
	public static final String EXCEPTION_INVALID_PARAMETER = "EXCEPTION_INVALID_PARAMETER";

	/**
	 * Ends with a colon and a space so that detail text appended to it reads as one message.
	 */
	public static final String DAO_ERROR_MESSAGE = "Error while getting method at Dao: ";

	/**
	 * Escaped form of a JSON object with a single field, result, set to FAILURE.
	 */
	public static final String FAILURE_JSON = "{\"result\":\"FAILURE\"}";

	public static final String ID_CANNOT_BE_NULL = "ID_CANNOT_BE_NULL";

	public static final String ERROR_GETTING_DATA = "ERROR_GETTING_DATA";

	public static final String INVALID_LANGUAGE_MAPPING_FILE = "INVALID_LANGUAGE_MAPPING_FILE";
	public static final String NO_UNIQUE_RESULT_FOUND = "NO_UNIQUE_RESULT_FOUND";
}
