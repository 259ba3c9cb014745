/*
 * Boots the application with a controller that throws the exception chosen by the kind parameter,
 * then checks the HTTP answers. Each answer is checked for its status, an Exception-Type header
 * naming the exception's class, and a body of the form {"errorMsg":"..."}. Validation, constraint
 * and not-found failures give 400. Any other exception gives 500 with a generic message. Business
 * exceptions give 200 with the message wrapped under "error". An invalid @Valid body gives a
 * status-and-message body. The last test feeds a real answer to the Feign ErrorDecoder to rebuild
 * the exception a remote caller would see.
 */
package com.cydetra.core.generic.exceptions;

import static org.assertj.core.api.Assertions.assertThat;

import com.cydetra.commons.exception.ResultNotFoundException;
import com.cydetra.commons.exception.ValidationException;
import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.core.generic.exceptions.application.CheckedBusinessException;

import feign.Request;
import feign.Response;
import feign.codec.ErrorDecoder;

import jakarta.validation.ConstraintViolationException;
import jakarta.validation.Valid;
import jakarta.validation.Validator;
import jakarta.validation.constraints.NotBlank;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(ErrorResponsesTest.FailingRest.class)
class ErrorResponsesTest {

	record Named(@NotBlank String name) {
	}

	@RestController
	static class FailingRest {

		@Autowired
		private Validator validator;

		@GetMapping("/fail")
		public String fail(@RequestParam String kind) throws CheckedBusinessException {
			switch (kind) {
			case "validation":
				throw new ValidationException("bad value");
			case "blankValidation":
				throw new ValidationException("");
			case "constraint":
				// Validating a blank name yields one violation, and its message becomes the error
				// text.
				throw new ConstraintViolationException(validator.validate(new Named(" ")));
			case "notFound":
				throw new ResultNotFoundException("no such row");
			case "business":
				throw new BusinessException("no stock");
			case "checkedBusiness":
				throw new CheckedBusinessException("no stock");
			default:
				// The test expects "secret detail" to be kept out of the body.
				throw new IllegalStateException("secret detail");
			}
		}

		@PostMapping("/named")
		public String named(@Valid @RequestBody Named named) {
			return named.name();
		}
	}

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private ErrorDecoder errorDecoder;

	private ResponseEntity<String> fail(String kind) {
		return rest.getForEntity("/fail?kind=" + kind, String.class);
	}

	/**
	 * The body is compared as an exact string, so a message with quotes or other escaped
	 * characters would not match.
	 */
	private static void assertError(ResponseEntity<String> response, HttpStatus status, Class<?> type, String message) {
		assertThat(response.getStatusCode()).isEqualTo(status);
		assertThat(response.getHeaders().getFirst("Exception-Type")).isEqualTo(type.getName());
		assertThat(response.getBody()).isEqualTo("{\"errorMsg\":\"" + message + "\"}");
	}

	@Test
	void validationFailuresAre400() {
		assertError(fail("validation"), HttpStatus.BAD_REQUEST, ValidationException.class, "bad value");
		// An empty message is replaced by "Invalid Parameter".
		assertError(fail("blankValidation"), HttpStatus.BAD_REQUEST, ValidationException.class, "Invalid Parameter");
		assertError(fail("constraint"), HttpStatus.BAD_REQUEST, ConstraintViolationException.class, "must not be blank");
		assertError(fail("notFound"), HttpStatus.BAD_REQUEST, ResultNotFoundException.class, "no such row");
	}

	@Test
	void anyOtherExceptionIs500WithoutDetail() {
		assertError(fail("other"), HttpStatus.INTERNAL_SERVER_ERROR, IllegalStateException.class,
				"There is some problem on getting data for the request");
	}

	@Test
	void businessExceptionsAre200WithError() {
		for (String kind : List.of("business", "checkedBusiness")) {
			ResponseEntity<String> response = fail(kind);
			assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
			// The status is OK and the error object is nested under "error".
			assertThat(response.getBody()).isEqualTo("{\"error\":{\"errorMsg\":\"no stock\"}}");
		}
	}

	@Test
	void invalidBodyNamesTheFirstFieldError() {
		// Sends {"name":""}, which fails @NotBlank before named runs.
		ResponseEntity<String> response = rest.postForEntity("/named", Map.of("name", ""), String.class);
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		// Only the first field error's message is reported.
		assertThat(response.getBody()).isEqualTo("{\"status\":\"400 BAD_REQUEST\",\"message\":\"must not be blank\"}");
	}

	@Test
	void callerRebuildsTheExceptionFromTheAnswer() {
		ResponseEntity<String> answer = fail("validation");
		// Copies the real answer's status, Exception-Type header and body into a Feign Response,
		// so the decoder sees what a remote caller would receive.
		Request request = Request.create(Request.HttpMethod.GET, "/fail", Map.of(), null, StandardCharsets.UTF_8, null);
		Response response = Response.builder().request(request).status(answer.getStatusCode().value())
				.headers(Map.of("exception-type", List.of(answer.getHeaders().getFirst("Exception-Type"))))
				.body(answer.getBody(), StandardCharsets.UTF_8).build();
		// The first argument is the method key Feign passes to decoders, and here it is only a
		// label.
		Exception rebuilt = errorDecoder.decode("Caller#call()", response);
		assertThat(rebuilt).isInstanceOf(ValidationException.class).hasMessage("bad value");
	}
}
