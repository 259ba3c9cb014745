/*
 * Validates a requested row range given as a lower and upper bound. It checks in order for null
 * bounds, negative bounds, an inverted range, and a span that reaches the row cap. The
 * two-argument form uses a cap read from configuration when the class is initialized.
 */
package com.cydetra.product.utils;

import com.cydetra.commons.Validate;
import com.cydetra.commons.configuration.ConfigUtils;

public class PaginationUtils {

    private static final int DEFAULT_PAGINATION_MAX_VALUE_LIMIT = 500;

    private PaginationUtils() {
    }

    /**
     * Read once during class initialization from "pagination.max.value", passing 500 as the
     * default.
     */
    public static final int MAX_ROWS_IN_ONE_PAGE = ConfigUtils.getInteger("pagination.max.value", DEFAULT_PAGINATION_MAX_VALUE_LIMIT);

    public static void isValid(Integer llimit, Integer ulimit, Integer maxAllowed) {

        Validate.checkNotNull(llimit, "llimit could not be null");
        Validate.checkNotNull(ulimit, "ulimit could not be null");
        Validate.checkArgument(llimit >= 0, "llimit could not be negative");
        Validate.checkArgument(ulimit >= 0, "ulimit could not be negative");
        // Equal bounds pass, so a zero-width range is accepted.
        Validate.checkArgument(ulimit >= llimit, "llimit could not be greater than ulimit");
        // The comparison is strict. With llimit 0 and maxAllowed 500, ulimit 499 passes but ulimit
        // 500 fails.
        Validate.checkArgument(ulimit - llimit < maxAllowed, "Max %s rows could be fetched", maxAllowed);

    }

    public static void isValid(Integer llimit, Integer ulimit) {
        // Same checks, capped by the configured MAX_ROWS_IN_ONE_PAGE.
        isValid(llimit, ulimit, MAX_ROWS_IN_ONE_PAGE);

    }
}
