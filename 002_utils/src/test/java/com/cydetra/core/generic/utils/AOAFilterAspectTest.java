/*
 * Checks how AOAFilterAspect.enableFilterWithParameter turns a type name, an operator and a string
 * value into calls on a mocked Hibernate Filter. Each case builds a fresh mock through filter(),
 * then verifies which setParameter or setParameterList call the aspect made on it.
 */
package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.text.SimpleDateFormat;
import java.util.List;

import org.hibernate.Filter;
import org.junit.jupiter.api.Test;

/**
 * The operators and types with which AOAFilterAspect sets a Hibernate filter's parameters.
 */
class AOAFilterAspectTest {

	private final AOAFilterAspect aspect = new AOAFilterAspect();

	/**
	 * Returns the mock after the aspect has used it, so the caller can verify the calls made on
	 * it; the column name is always "col".
	 */
	private Filter filter(String type, String operator, String value) {
		Filter filter = mock(Filter.class);
		aspect.enableFilterWithParameter(filter, type, operator, "col", value);
		return filter;
	}

	@Test
	void listOperatorsTakeCommaSeparatedValues() {
		verify(filter("String", "IN", "A,B")).setParameterList("col", List.of("A", "B"));
		// A lowercase "in" with a single value ends in setParameter with the converted scalar, not
		// in a one-item list.
		verify(filter("Integer", "in", "7")).setParameter("col", 7);
		verify(filter("Long", "NIN", "1,2")).setParameterList("col", List.of(1L, 2L));
		// The mixed-case "Bw" still matches BW: "10,20" is split into col_MIN = 10 and col_MAX =
		// 20.
		Filter between = filter("Integer", "Bw", "10,20");
		verify(between).setParameter("col_MIN", 10);
		verify(between).setParameter("col_MAX", 20);
		// BW with only one value cannot fill both bounds and throws IllegalArgumentException.
		assertThatThrownBy(() -> filter("Integer", "BW", "33")).isInstanceOf(IllegalArgumentException.class);
	}

	@Test
	void comparisonOperatorsConvertTheValueToItsType() throws Exception {
		// Integer conversion of "12.9" gives 12, so the fraction is dropped rather than rounded.
		verify(filter("Integer", "EQ", "12.9")).setParameter("col", 12);
		verify(filter("Boolean", "NEQ", "true")).setParameter("col", true);
		verify(filter("Double", "GT", "1.5")).setParameter("col", 1.5);
		verify(filter("Long", "LT", "9")).setParameter("col", 9L);
		verify(filter("String", "GTEQ", "x")).setParameter("col", "x");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// The 'Z' in the pattern is a literal, so both the aspect's value and the expected Date
		// are read in the JVM's default time zone and compare equal.
		verify(filter("Date", "LTEQ", "2024-01-02T03:04:05.000Z")).setParameter("col", format.parse("2024-01-02T03:04:05.000Z"));
		// LIKE sets no parameter at all.
		verify(filter("String", "LIKE", "x"), never()).setParameter(anyString(), any());
	}
}
