/*
 * Runs SQLParser.applyAoAFilter on SQL strings for a mocked CustomerInfo and compares the
 * rewritten text. The profile JSON lists, per application and per internal or external schema,
 * tables and column conditions. When the application, schema kind and schema name all match, each
 * column's condition is appended to the WHERE of every select on that table, using the table's
 * alias when it has one. Values starting with $user. are replaced by the user's data. The
 * additional settings JSON adds project or task visibility subqueries, and these apply even when
 * no profile entry matches.
 */
package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.product.security.spring.userdetails.CustomerInfo;

import org.junit.jupiter.api.Test;

/**
 * J14: SQLParser.applyAoAFilter with the profile and settings of a user.
 */
class SQLParserTest {

	/**
	 * Builds one column entry as JSON text; the value goes between quotes as it is, so it must
	 * hold no quote or backslash.
	 */
	private static String column(String name, String type, String operator, String value) {
		return "{\"sqlColumnName\":\"" + name + "\",\"type\":\"" + type + "\",\"operator\":\"" + operator + "\",\"inputValue\":\"" + value + "\"}";
	}

	/**
	 * The internal schema "main" has table THING with one column per operator and three $user
	 * placeholders; the external schema "ext" has table ORDERS with two conditions.
	 */
	private static final String PROFILE = "[{\"applicationName\":\"investx\",\"internalSchema\":[{\"schemaName\":\"main\",\"entities\":["
			+ "{\"entityName\":\"Thing\",\"sqlTableName\":\"THING\",\"columns\":["
			+ column("C1", "String", "IN", "a,b") + "," + column("C2", "Integer", "NIN", "1,2") + ","
			+ column("C3", "String", "EQ", "$user.username") + "," + column("C4", "Boolean", "NEQ", "false") + ","
			+ column("C5", "Integer", "BW", "1,9") + "," + column("C6", "Double", "GT", "1.5") + ","
			+ column("C7", "Long", "LT", "7") + "," + column("C8", "Date", "LTEQ", "2024-01-02T00:00:00.000Z") + ","
			+ column("C9", "Integer", "GTEQ", "$user.userId") + "," + column("C10", "String", "EQ", "$user.firstName") + "]}]}],"
			+ "\"externalSchema\":[{\"schemaName\":\"ext\",\"entities\":[{\"sqlTableName\":\"ORDERS\",\"columns\":["
			+ column("AMOUNT", "Integer", "GT", "5") + "," + column("STATUS", "String", "IN", "open") + "]}]}]}]";

	/**
	 * Each getter answers a fixed value: a username, user id 7, a full name with an apostrophe, a
	 * business unit name already wrapped in single quotes, and the workspace list "3,4".
	 */
	private static CustomerInfo user(String profile, String additionalSettings) {
		CustomerInfo customerInfo = mock(CustomerInfo.class);
		when(customerInfo.getAOAProfileJson()).thenReturn(profile);
		when(customerInfo.getUsername()).thenReturn("alice");
		when(customerInfo.getUserId()).thenReturn(7);
		when(customerInfo.getUserFullname()).thenReturn("Dan O'Neil");
		when(customerInfo.getAdditionalSettings()).thenReturn(additionalSettings);
		when(customerInfo.getBusinessUnitName()).thenReturn("'ops'");
		when(customerInfo.getAllWorkspace()).thenReturn("3,4");
		return customerInfo;
	}

	@Test
	void everyOperatorOfTheProfileIsAddedToTheWhere() throws Exception {
		// The profile's conditions are joined with AND after the existing WHERE, in the order the
		// columns are listed.
		String sql = SQLParser.applyAoAFilter("INTERNAL", "main", user(PROFILE, null), "SELECT * FROM THING WHERE ID > 0", "investx");
		// Strings are quoted and numbers left bare. Boolean false becomes 0, NEQ becomes <>, NIN
		// becomes NOT IN and BW becomes BETWEEN, and the Date keeps only its day as a {d ...}
		// escape. $user.username gives the username, $user.userId gives 7, and $user.firstName
		// gives the full name with its apostrophe doubled.
		assertThat(sql).isEqualTo("SELECT * FROM THING WHERE ID > 0 AND THING.C1 IN ('a', 'b') AND THING.C2 NOT IN (1, 2)"
				+ " AND THING.C3 = 'alice' AND THING.C4 <> 0 AND THING.C5 BETWEEN 1 AND 9 AND THING.C6 > 1.5 AND THING.C7 < 7"
				+ " AND THING.C8 <= {d '2024-01-02'} AND THING.C9 >= 7 AND THING.C10 = 'Dan O''Neil'");
	}

	@Test
	void theExternalSchemaAppliesToExternalQueriesAndJoins() throws Exception {
		// Only ORDERS has conditions, so they are written with its alias o and CUSTOMER is left
		// alone; a WHERE is added because the query had none.
		String sql = SQLParser.applyAoAFilter("EXTERNAL", "ext", user(PROFILE, null),
				"SELECT o.ID FROM CUSTOMER c JOIN ORDERS AS o ON o.CUSTOMER_ID = c.ID", "investx");
		assertThat(sql).isEqualTo("SELECT o.ID FROM CUSTOMER c JOIN ORDERS AS o ON o.CUSTOMER_ID = c.ID WHERE o.AMOUNT > 5 AND o.STATUS IN ('open')");
		// a condition inside an OR of the query's own where still restricts the rows
		assertThat(SQLParser.applyAoAFilter("EXTERNAL", "ext", user(PROFILE, null), "SELECT * FROM ORDERS WHERE ORDERS.AMOUNT > 5 OR ID = 1"
				+ " UNION SELECT * FROM ORDERS", "investx")).isEqualTo("SELECT * FROM ORDERS WHERE (ORDERS.AMOUNT > 5 OR ID = 1) AND ORDERS.AMOUNT > 5 AND ORDERS.STATUS IN ('open')"
				+ " UNION SELECT * FROM ORDERS WHERE ORDERS.AMOUNT > 5 AND ORDERS.STATUS IN ('open')");
		// With INTERNAL, the external schema "ext" is not searched, so the SQL comes back
		// unchanged.
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "ext", user(PROFILE, null), "SELECT * FROM ORDERS", "investx"))
				.isEqualTo("SELECT * FROM ORDERS");
		// Another application name finds no profile entry, and a plain THING query is left
		// unchanged.
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "main", user(PROFILE, null), "SELECT * FROM THING", "other"))
				.isEqualTo("SELECT * FROM THING");
	}

	@Test
	void projectVisibilityRulesComeFromTheAdditionalSettings() throws Exception {
		// Project visibility of type SPECIFIC_VISIBILITY, with USER_NAME in specificList and
		// DEPARTMENT in filterEnabledList.
		String specific = "{\"projectVisibility\":{\"type\":\"SPECIFIC_VISIBILITY\",\"specificList\":[\"USER_NAME\"],\"filterEnabledList\":[\"DEPARTMENT\"]}}";
		// For PROJECT, specificList gives an ID IN subquery over tasks the user owns or is
		// assigned, and each filterEnabledList entry adds another ID IN subquery; values such as
		// :userId stay as named parameters in the text.
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "main", user(PROFILE, specific), "SELECT * FROM PROJECT", "other"))
				.isEqualTo("SELECT * FROM PROJECT WHERE ID IN (SELECT pt.PROJECT_FK FROM PROJECT_TASK pt INNER JOIN PROJECT p ON p.ID = pt.PROJECT_FK"
						+ " WHERE ((pt.USER_FK = :userId) OR pt.ID IN (SELECT tam.PROJECT_TASK_FK FROM TASK_ACTION tam WHERE (tam.ASSIGNEE_TYPE = 'users' AND tam.ASSIGNEE = :userName))))"
						+ " AND ID IN (SELECT pt.PROJECT_FK FROM PROJECT_TASK pt INNER JOIN PROJECT p ON p.ID = pt.PROJECT_FK WHERE pt.DEPARTMENT = :department)");
		String organisation = "{\"taskVisibility\":{\"type\":\"TASK_ORG_VISIBILITY\"}}";
		// TASK_ORG_VISIBILITY writes the values inline: the business unit name as given, quotes
		// included, the workspace ids 3 and 4, and user id 7.
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "main", user(PROFILE, organisation), "SELECT * FROM PROJECT_TASK", "other"))
				.startsWith("SELECT * FROM PROJECT_TASK WHERE ID IN (SELECT tam.PROJECT_TASK_FK FROM TASK_ACTION tam WHERE ((tam.ASSIGNEE_TYPE = 'work_group' AND tam.ASSIGNEE IN ('ops')))")
				.contains("pw.WORKGROUP_FK IN (3, 4) OR USER_FK = 7");
		String task = "{\"taskVisibility\":{\"type\":\"SPECIFIC_VISIBILITY\",\"specificList\":[\"USER_NAME\",\"WORKGROUP_NAME\"],\"filterEnabledList\":[\"DEPARTMENT\",\"SKILL_SET\"]}}";
		// For PROJECT_TASK the two specificList entries are ORed and joined by UNION ALL to a
		// workgroup mapping select, and the two filterEnabledList entries form one ORed group.
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "main", user(PROFILE, task), "SELECT * FROM PROJECT_TASK", "other")).isEqualTo("SELECT * FROM PROJECT_TASK WHERE ID IN (SELECT tam.PROJECT_TASK_FK FROM TASK_ACTION tam WHERE"
				+ " (tam.ASSIGNEE_TYPE = 'users' AND tam.ASSIGNEE = :userName) OR (tam.ASSIGNEE_TYPE = 'work_group' AND tam.ASSIGNEE IN (:workGroupName))"
				+ " UNION ALL SELECT pw.ID FROM PROJECT_WORKGROUP_MAPPING pw WHERE pw.WORKGROUP_FK IN (:wid)) AND (DEPARTMENT = :department OR SKILL_SET = :skill)");
		String workGroups = "{\"projectVisibility\":{\"type\":\"SPECIFIC_VISIBILITY\",\"specificList\":[\"WORKGROUP_NAME\"],\"filterEnabledList\":[]}}";
		// Even with an empty profile "[]" visibility applies, and for PROJECT the workgroup select
		// is joined with UNION rather than UNION ALL.
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "main", user("[]", workGroups), "SELECT * FROM PROJECT", "other"))
				.endsWith("tam.ASSIGNEE IN (:workGroupName)))) UNION SELECT pw.ID FROM PROJECT_WORKGROUP_MAPPING pw WHERE pw.WORKGROUP_FK IN (:wid))");
		// A business unit name without surrounding single quotes makes the organisation rule fail
		// with a BusinessException.
		CustomerInfo unquotedUnit = user(PROFILE, organisation);
		when(unquotedUnit.getBusinessUnitName()).thenReturn("Sales Team");
		assertThatThrownBy(() -> SQLParser.applyAoAFilter("INTERNAL", "main", unquotedUnit, "SELECT * FROM PROJECT_TASK", "other"))
				.isInstanceOf(BusinessException.class);
	}

	@Test
	void missingArgumentsOrProfileLeaveTheSql() throws Exception {
		String sql = "SELECT * FROM THING";
		// When a required argument or the profile is null, the same String instance comes back, as
		// isSameAs checks.
		assertThat(SQLParser.applyAoAFilter(null, "main", user(PROFILE, null), sql, "investx")).isSameAs(sql);
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "main", user(null, null), sql, "investx")).isSameAs(sql);
		assertThat(SQLParser.applyAoAFilter("INTERNAL", "main", null, sql, "investx")).isSameAs(sql);
	}
}
