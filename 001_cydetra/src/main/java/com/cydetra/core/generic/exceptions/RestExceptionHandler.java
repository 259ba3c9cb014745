/*
 * Turns exceptions raised by Spring MVC controllers into HTTP responses with a short JSON body.
 * Each annotated handler picks a message, using a fixed text when the exception has none, and
 * wraps it in ExceptionMessage. It serializes that with Gson and passes it to toResponseEntity,
 * which adds a JSON content type and an Exception-Type header before the base class builds the
 * response. ValidationException, ConstraintViolationException and ResultNotFoundException give
 * 400, and other exceptions reaching the catch-all give 500. A failed @Valid argument takes a
 * separate path through handleMethodArgumentNotValid, which writes its JSON by hand and sets no
 * custom header.
 */
package com.cydetra.core.generic.exceptions;

import com.cydetra.commons.Symbol;
import com.cydetra.commons.exception.ResultNotFoundException;
import com.cydetra.commons.exception.ValidationException;
import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.core.generic.exceptions.application.CheckedBusinessException;
import com.cydetra.product.infra.configuration.exception.ExceptionMessage;
import com.google.gson.Gson;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;

import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

@ControllerAdvice
public class RestExceptionHandler extends ResponseEntityExceptionHandler {

	 private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * This header carries the fully qualified exception class name, e.g.
	 * com.cydetra.commons.exception.ValidationException. Callers can use it to tell apart
	 * failures that share status 400.
	 */
	private static final String EXCEPTION_TYPE = "Exception-Type";

	
	
    @ExceptionHandler(ValidationException.class)
    public ResponseEntity<Object> toResponse(ValidationException exception, WebRequest request) {
        String message = exception.getMessage();
        // isEmpty treats both null and "" as empty, so either falls back to "Invalid Parameter"; a
        // message made only of spaces is not empty and is sent unchanged.
        if (StringUtils.isEmpty(message)) {
            message = "Invalid Parameter";
        }
        ExceptionMessage exceptionMessage = new ExceptionMessage(message);
        String bodyOfResponse =  new Gson().toJson(exceptionMessage);
        return toResponseEntity(exception, request, bodyOfResponse, HttpStatus.BAD_REQUEST);
    }
	/**
	 * Handles the {@link ConstraintViolationException}.
	 * <p>
	 * HTTP Status code 400 is returned as response, as this is a validation issue.
	 * </p>
	 *
	 * @return the HTTP Response to be returned
	 */
	@ExceptionHandler(ConstraintViolationException.class)
	public ResponseEntity<Object> toResponse(ConstraintViolationException exception, WebRequest request) {
		log.info("Inside ConstraintViolationException, message:{}, localizedMessage:{}", exception.getMessage(), exception.getLocalizedMessage());
		// The violation messages are joined with Symbol.COMMA_STRING in the set's iteration order,
		// so "must not be null" and "must be positive" become one string with the separator
		// between them. An empty violation set joins to an empty string and so takes the fallback
		// below.
		String message = exception.getConstraintViolations().stream().map(ConstraintViolation::getMessage).collect(Collectors.joining(Symbol.COMMA_STRING));
		if (StringUtils.isEmpty(message)) {
			message = "Constraint violated";
		}
		ExceptionMessage exceptionMessage = new ExceptionMessage(message);
		String bodyOfResponse = new Gson().toJson(exceptionMessage);
		return toResponseEntity(exception, request, bodyOfResponse, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Builds fresh headers on each call. The Exception-Type value is the runtime class, so a
	 * subclass of a handled exception reports its own name. handleExceptionInternal from the base
	 * class then puts body, headers and status into the ResponseEntity.
	 */
	private ResponseEntity<Object> toResponseEntity(Exception exception,WebRequest request, String bodyOfResponse, HttpStatus status) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set(EXCEPTION_TYPE,exception.getClass().getName());
		return handleExceptionInternal(exception, bodyOfResponse, headers, status, request);
	}
	    

	@ExceptionHandler(ResultNotFoundException.class)
	public ResponseEntity<Object> toResponse(ResultNotFoundException exception, WebRequest request) {
		String message = exception.getMessage();
		// A null or empty message falls back to the same generic text the catch-all handler sends,
		// but the status stays 400 instead of 500.
		if(StringUtils.isEmpty(message)){
			message = "There is some problem on getting data for the request";
		}
		ExceptionMessage exceptionMessage = new ExceptionMessage(message);
		String bodyOfResponse = new Gson().toJson(exceptionMessage);
		return toResponseEntity(exception, request, bodyOfResponse, HttpStatus.BAD_REQUEST);
	}
	
	public ResponseEntity<Object>toResponse(BusinessException exception, WebRequest request) {
		log.error("Getting issue on request: {}, issue: {}", request.getContextPath(), exception.getMessage());
		String bodyOfResponse = exception.getGuiMessage();
		return toResponseEntity(exception, request, bodyOfResponse, HttpStatus.BAD_REQUEST);
	}

	public ResponseEntity<Object>toResponse(CheckedBusinessException exception, WebRequest request) {
		log.error("Getting issue on request: {}, issue: {}", request.getContextPath(), exception.getMessage());
		String bodyOfResponse = exception.getGuiMessage();
		return toResponseEntity(exception, request, bodyOfResponse, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Handles all the other exceptions.
	 * <p>
	 * HTTP Status code 500 is returned as response.
	 *
	 * @return the HTTP Response to be returned
	 */
	@ExceptionHandler(Exception.class)
	public ResponseEntity<Object> toResponse(Exception exception, WebRequest request) {
		// The full stack trace goes only to the log; the client gets a fixed message, so nothing
		// taken from the exception appears in the body.
		log.error("Uncaught exception:{}", ExceptionUtils.getStackTrace(exception));
		ExceptionMessage exceptionMessage = new ExceptionMessage("There is some problem on getting data for the request");
		String bodyOfResponse = new Gson().toJson(exceptionMessage);
		return toResponseEntity(exception, request, bodyOfResponse, HttpStatus.INTERNAL_SERVER_ERROR);
	}

	public ResponseEntity<Object> handleValidationExceptions(MethodArgumentNotValidException ex, WebRequest request) {
		String bodyOfResponse = "";
		// getFieldError returns only the first field error, so with several invalid fields the
		// client sees one message. With only object-level errors fieldError is null and the body
		// stays empty.
		FieldError fieldError = ex.getBindingResult().getFieldError();
		String defaultMessage = "";
		if (fieldError != null) {
			if (fieldError.getDefaultMessage() != null) {
				defaultMessage = fieldError.getDefaultMessage();
			}
			// The message goes through Gson.toJson, so quotes and backslashes in it are escaped,
			// and HttpStatus.toString() gives "400 BAD_REQUEST". A field error "must not be blank"
			// therefore becomes {"status":"400 BAD_REQUEST","message":"must not be blank"}.
			bodyOfResponse = "{\"status\":\"" + HttpStatus.BAD_REQUEST.toString() + "\",\"message\":" + new Gson().toJson(defaultMessage) + "}";
		}
		// Built directly rather than through toResponseEntity, so this response sets neither a
		// JSON content type nor the Exception-Type header.
		return ResponseEntity.badRequest().body(bodyOfResponse);
	}

	/**
	 * A failed @Valid body is answered by handleValidationExceptions.
	 */
	@Override
	protected ResponseEntity<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException ex, HttpHeaders headers,
			HttpStatusCode status, WebRequest request) {
		// The headers and status that the base class computed are ignored;
		// handleValidationExceptions always answers 400.
		return handleValidationExceptions(ex, request);
	}
	
}
