/*
 * Calls PaginationUtils.isValid with a lower and an upper row limit and checks each
 * ValidationException message.
 */
package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThatCode;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.cydetra.commons.exception.ValidationException;
import com.cydetra.product.utils.PaginationUtils;

import org.junit.jupiter.api.Test;

/**
 * J19: PaginationUtils.isValid with the limit of the settings (500).
 */
class PaginationUtilsTest {

	private static void assertRefused(Integer llimit, Integer ulimit, String message) {
		assertThatThrownBy(() -> PaginationUtils.isValid(llimit, ulimit)).isInstanceOf(ValidationException.class).hasMessage(message);
	}

	@Test
	void limitsAreChecked() {
		// The upper limit must stay below 500: 499 passes, while 500 is refused with "Max 500 rows
		// could be fetched".
		assertThatCode(() -> PaginationUtils.isValid(0, 499)).doesNotThrowAnyException();
		assertRefused(null, 10, "llimit could not be null");
		assertRefused(0, null, "ulimit could not be null");
		assertRefused(-1, 10, "llimit could not be negative");
		// llimit above ulimit is refused even when both values are small.
		assertRefused(5, 2, "llimit could not be greater than ulimit");
		assertRefused(0, 500, "Max 500 rows could be fetched");
	}
}
