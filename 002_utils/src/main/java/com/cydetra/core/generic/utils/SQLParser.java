/*
 * Rewrites a SQL query so it returns only the rows the customer may see. The query is parsed with
 * JSqlParser, and conditions are added to the WHERE clause of each plain select. applyAoAFilter
 * builds an anonymous TablesNamesFinder whose visit hook inspects each table named directly in a
 * FROM or JOIN. Columns configured in the customer's AOA profile JSON become typed comparison
 * conditions. For INTERNAL entities, PROJECT and PROJECT_TASK also get visibility subqueries built
 * from the customer's additional settings JSON. Each new condition is ANDed onto the existing
 * WHERE unless identical text is already a conjunct, and the changed statement is printed back to
 * SQL.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.core.generic.exceptions.application.BusinessException;
import com.cydetra.core.generic.utils.wrapper.AOASchemaHolder;
import com.cydetra.core.generic.utils.wrapper.AoaApplicationHolder;
import com.cydetra.core.generic.utils.wrapper.AoaColumnHolder;
import com.cydetra.core.generic.utils.wrapper.AoaEntityHolder;
import com.cydetra.product.security.spring.userdetails.CustomerInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.DateValue;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.expression.operators.relational.Between;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.MinorThan;
import net.sf.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.sf.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.util.TablesNamesFinder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLParser {
	private static final String WORKGROUP_NAME = "WORKGROUP_NAME";
	private static final String PROJECT_TASK_TABLE_NAME = "PROJECT_TASK";

	private static final String PROJECT_TABLE_NAME = "PROJECT";

	/**
	 * Spaces on both sides let fragments be joined with it and let the last one be found and cut
	 * with lastIndexOf.
	 */
	private static final String AND = " AND ";

	/**
	 * Private so the class is reached only through its static method.
	 */
	private SQLParser() {
	}

	private static Logger logger = LogManager.getLogger(SQLParser.class);

	/**
	 * Table names can come back from the parser wrapped in backticks, so name checks compare both
	 * PROJECT and `PROJECT`.
	 */
	private static final String BACKTICK = "`";

	/**
	 * Returns the query untouched when any argument, or the profile JSON, is null. Otherwise a
	 * parse failure propagates as JSQLParserException. The result is always the regenerated
	 * statement text, so spacing and case can change even when no condition is added.
	 */
	public static String applyAoAFilter(String entityType, String schemaName, CustomerInfo customerInfo, String sqlQuery, String appName) throws JSQLParserException{
		if(entityType==null || schemaName==null || sqlQuery==null || appName==null || (customerInfo==null || customerInfo.getAOAProfileJson()==null)){
			return sqlQuery;
		}


		// Used only as a visitor that walks every select in the statement, nested ones included,
		// and changes each one in place.
		TablesNamesFinder tablesNamesFinder = new TablesNamesFinder() {
			List<AoaApplicationHolder> appList;

			{
				logger.debug("Customer AOAProfileJson: {}", customerInfo.getAOAProfileJson());
				init(false);
				appList = AoaConfigParser.getApplicationList(customerInfo.getAOAProfileJson());
			}

			@Override
			public void visit(PlainSelect plainSelect) {
				// nested selects first, so the subselects of the conditions added below are not
				// visited again (they read PROJECT themselves)
				super.visit(plainSelect);

				// left side from table
				FromItem fromItem = plainSelect.getFromItem();
				// Conditions are added first for the FROM table, then for each join in order, all
				// to the WHERE of this same select.
				checkAndAOAAttributes(plainSelect, fromItem);

				// right side join tables
				if(plainSelect.getJoins() != null) {
					for (Join join : plainSelect.getJoins()) {
						FromItem joinfromItem = join.getFromItem();
						checkAndAOAAttributes(plainSelect, joinfromItem);

					}
				}
			}

			// Subselects and other non-table items are skipped here because super.visit reaches
			// them itself. Every application entry whose name equals appName is applied. The
			// custom project rules are tried for each table regardless, and a JSONException from
			// missing settings keys is logged and swallowed, so the query runs without that
			// filter.
			private void checkAndAOAAttributes(PlainSelect plainSelect, FromItem fromItem) {
				logger.debug("FromItem: {}", fromItem);
				if (fromItem instanceof Table table) {
					for (AoaApplicationHolder applicationHolder : appList) {
						if (applicationHolder.getApplicationName().equals(appName)) {
							logger.debug("appName matched: {}", appName);
							checkAoaEnabledOnSchema(entityType, schemaName, plainSelect, table, applicationHolder);
						}
					}

					try {
						checkCustomAOA(entityType, customerInfo, table, plainSelect);
					}catch (JSONException e){
						logger.error("Error with checkCustomAOA : ",e);
					}
				}
			}

			// Acts only for entity type INTERNAL (any case), with additional settings present and
			// a PROJECT or PROJECT_TASK table. Because isProjectTable already narrowed the name,
			// the else branch handles PROJECT and the inner test picks PROJECT_TASK. A parse error
			// in the built condition is rethrown as BusinessException, which aborts the rewrite.
			private void checkCustomAOA(String entityType, CustomerInfo customerInfo, Table table, PlainSelect plainSelect) {
				try {
					if (entityType.equalsIgnoreCase("INTERNAL") && customerInfo.getAdditionalSettings() != null && isProjectTable(table)) {
						JSONObject additionalSettings = new JSONObject(customerInfo.getAdditionalSettings());

						if (!table.getName().equals(PROJECT_TABLE_NAME) && !table.getName().equals(BACKTICK + PROJECT_TABLE_NAME + BACKTICK)) {
							if (table.getName().equals(PROJECT_TASK_TABLE_NAME) || table.getName().equals(BACKTICK + PROJECT_TASK_TABLE_NAME + BACKTICK)) {
								checkForProjectTaskTable(customerInfo, plainSelect, additionalSettings);
							}
						}else {
							checkForProjectTable(customerInfo, plainSelect, additionalSettings);
						}
					}
				}catch (JSQLParserException e) {
					logger.error("error while applying AOA on Project",e);
					throw new BusinessException(e);
				}
			}

			// The taskVisibility type TASK_ORG_VISIBILITY inlines the customer's business unit
			// names and workspaces into one subquery. SPECIFIC_VISIBILITY adds the specific and
			// filter fragments. Any other type leaves the builder empty, so nothing is added.
			private void checkForProjectTaskTable(CustomerInfo customerInfo, PlainSelect plainSelect, JSONObject additionalSettings) throws JSQLParserException {
				JSONObject taskVisibility = additionalSettings.getJSONObject("taskVisibility");
				StringBuilder finalQuery = new StringBuilder();
				if (taskVisibility.getString("type") != null && taskVisibility.getString("type").equalsIgnoreCase("TASK_ORG_VISIBILITY")) {
					finalQuery.append(" ID in (select tam.PROJECT_TASK_FK from TASK_ACTION tam where ((tam.ASSIGNEE_TYPE='work_group' and tam.ASSIGNEE in (" + customerInfo.getBusinessUnitName() + ")))" +
							" union all "+
							"SELECT pw.ID FROM PROJECT_WORKGROUP_MAPPING pw WHERE pw.WORKGROUP_FK in (" + customerInfo.getAllWorkspace() + ") or USER_FK=" + customerInfo.getUserId() + ")" + AND );
				} else {
					if (isSpecificVisibility(taskVisibility)) {
						checkTaskSpecificVisibility(taskVisibility, finalQuery);
						checkTaskFilterEnableList(taskVisibility, finalQuery);
					}
				}
				if(!finalQuery.isEmpty()) {
					if (logger.isDebugEnabled()) {
						logger.debug("checkForProjectTaskTable finalQuery: {}, plain select :{} {}", finalQuery, plainSelect.getWhere(), plainSelect.getSelectBody());
					}
					// Every fragment ends with " AND ", so only the last separator is cut, e.g. "A
					// AND B AND " becomes "A AND B". Named placeholders such as :userName remain
					// in the returned SQL.
					finalQuery.replace(finalQuery.lastIndexOf(AND), finalQuery.lastIndexOf(AND) + AND.length(), "");
					appendWhereClause(plainSelect,CCJSqlParserUtil.parseExpression(finalQuery.toString(), false));
				}
			}

			// Same flow as for tasks, but keyed on projectVisibility, with
			// RESPONSIBLE_ORG_VISIBILITY as the inlined org case and project IDs selected through
			// their tasks.
			private void checkForProjectTable(CustomerInfo customerInfo, PlainSelect plainSelect, JSONObject additionalSettings) throws JSQLParserException {
				JSONObject projectVisibility = additionalSettings.getJSONObject("projectVisibility");
				StringBuilder finalQuery = new StringBuilder();
				if (projectVisibility.getString("type") != null && projectVisibility.getString("type").equalsIgnoreCase("RESPONSIBLE_ORG_VISIBILITY")) {
					finalQuery.append("ID in (select pt.PROJECT_FK from PROJECT_TASK pt inner join PROJECT p on p.ID=pt.PROJECT_FK  where  pt.ID in " +
							"(select tam.PROJECT_TASK_FK from TASK_ACTION tam where ((tam.ASSIGNEE_TYPE='work_group' and tam.ASSIGNEE in (" + customerInfo.getBusinessUnitName() + "))))" +
							" OR pt.USER_FK="+customerInfo.getUserId()+" union  SELECT pw.ID FROM PROJECT_WORKGROUP_MAPPING pw WHERE pw.WORKGROUP_FK in (" + customerInfo.getAllWorkspace() + "))"
							+ AND
					);
				} else {
					if (isSpecificVisibility(projectVisibility)) {
						checkSpecificList(projectVisibility, finalQuery);
						checkFilterEnableList(projectVisibility, finalQuery);
					}
				}
				if(!finalQuery.isEmpty()) {
					if (logger.isDebugEnabled()) {
						logger.debug("checkForProjectTable finalQuery: {}, plain select :{} {}", finalQuery, plainSelect.getWhere(), plainSelect.getSelectBody());
					}
					finalQuery.replace(finalQuery.lastIndexOf(AND), finalQuery.lastIndexOf(AND) + AND.length(), "");
					appendWhereClause(plainSelect,CCJSqlParserUtil.parseExpression(finalQuery.toString(), false));
				}
			}

			// Joins the chosen filters with or and then removes the trailing or. With DEPARTMENT
			// and SKILL_SET this gives "( DEPARTMENT=:department or  SKILL_SET=:skill )". The
			// parentheses keep the or group intact once it is ANDed with other fragments.
			private void checkTaskFilterEnableList(JSONObject taskVisibility, StringBuilder finalQuery) {
				List<String> filterEnabledList = getStringListFromJsonArray(taskVisibility.getJSONArray("filterEnabledList"));
				if (!filterEnabledList.isEmpty()) {
					StringBuilder filter = new StringBuilder();
					if (filterEnabledList.contains("DEPARTMENT")) {
						filter.append(" DEPARTMENT=:department or ");
					}
					if (filterEnabledList.contains("SKILL_SET")) {
						filter.append(" SKILL_SET=:skill or ");
					}
					if (filterEnabledList.contains("GEOGRAPHY")) {
						filter.append(" PROJECT_FK in (select p.ID from PROJECT p where p.GEOGRAPHY_L1_FK in (:geographyL1Id) or p.GEOGRAPHY_L2_FK in (:geographyL2Id) or p.GEOGRAPHY_L3_FK in (:geographyL3Id) or p.GEOGRAPHY_L4_FK in (:geographyL4Id)) or ");
					}
					filter.replace(filter.lastIndexOf("or"), filter.lastIndexOf("or")+2, "");

					finalQuery.append("(").append(filter).append(")");
					finalQuery.append(AND);

					if (logger.isDebugEnabled()) {
						logger.debug("checkTaskFilterEnableList Query : {}", finalQuery);
					}
				}
			}

			// Selects task IDs from TASK_ACTION whose assignee matches any chosen kind. The
			// trailing or is stripped before the optional union is appended, so the union follows
			// a complete WHERE. With WORKGROUP_NAME, IDs from PROJECT_WORKGROUP_MAPPING are added
			// through union all.
			private void checkTaskSpecificVisibility(JSONObject taskVisibility, StringBuilder finalQuery) {
				List<String> specificList = getStringListFromJsonArray(taskVisibility.getJSONArray("specificList"));
				if (!specificList.isEmpty()) {
					StringBuilder query = new StringBuilder("ID in (select tam.PROJECT_TASK_FK from TASK_ACTION tam where ");

					if (specificList.contains("USER_NAME")) {
						query.append(" (tam.ASSIGNEE_TYPE='users' and tam.ASSIGNEE=:userName) or ");
					}
					if (specificList.contains("ROLE_NAME")) {
						query.append("(tam.ASSIGNEE_TYPE='roles' and tam.ASSIGNEE=:roleName) or ");
					}
					if (specificList.contains("VENDOR")) {
						query.append("(tam.ASSIGNEE_TYPE='vendor' and tam.ASSIGNEE=:vendor) or ");
					}
					if (specificList.contains(WORKGROUP_NAME)) {
						query.append("(tam.ASSIGNEE_TYPE='work_group' and tam.ASSIGNEE in (:workGroupName)) or ");
					}
					query.replace(query.lastIndexOf("or"), query.lastIndexOf("or")+2, "");
					if (specificList.contains(WORKGROUP_NAME)) {
						query.append(" union all SELECT pw.ID FROM PROJECT_WORKGROUP_MAPPING pw WHERE pw.WORKGROUP_FK in (:wid) ");
					}
					query.append(")");

					finalQuery.append(query);
					finalQuery.append(AND );

					if (logger.isDebugEnabled()) {
						logger.debug("checkTaskSpecificVisibility Query : {}", finalQuery);
					}
				}
			}


			// Selects project IDs whose tasks match the chosen department, skill or geography
			// filters. Each filter is ORed inside a single subquery that joins PROJECT_TASK to
			// PROJECT.
			private void checkFilterEnableList(JSONObject projectVisibility, StringBuilder finalQuery) {
				List<String> filterEnabledList = getStringListFromJsonArray(projectVisibility.getJSONArray("filterEnabledList"));

				if (!filterEnabledList.isEmpty()) {
					StringBuilder filter = new StringBuilder(
							"ID in (select pt.PROJECT_FK from PROJECT_TASK pt inner join PROJECT p on " +
									"p.ID=pt.PROJECT_FK where "
					);
					if (filterEnabledList.contains("DEPARTMENT")) {
						filter.append("pt.DEPARTMENT=:department or ");
					}
					if (filterEnabledList.contains("SKILL_SET")) {
						filter.append("pt.SKILL_SET=:skill or ");
					}
					if (filterEnabledList.contains("GEOGRAPHY")) {
						filter.append("p.GEOGRAPHY_L1_FK in (:geographyL1Id) or p.GEOGRAPHY_L2_FK in (:geographyL2Id) or p.GEOGRAPHY_L3_FK in (:geographyL3Id) or p.GEOGRAPHY_L4_FK in (:geographyL4Id) or ");
					}
					filter.replace(filter.lastIndexOf("or"), filter.lastIndexOf("or")+2, "");
					filter.append(")");

					finalQuery.append(filter);
					finalQuery.append(AND);
					if (logger.isDebugEnabled()) {
						logger.debug("checkFilterEnableList Query : {}", finalQuery);
					}

				}
			}

			// The user's own tasks through pt.USER_FK=:userId are always included, and the
			// assignee checks are ORed with them. The "))" closes the TASK_ACTION subquery and the
			// outer where group. The final ")" closes the ID in list after the optional workgroup
			// union.
			private void checkSpecificList(JSONObject projectVisibility, StringBuilder finalQuery) {
				List<String> specificList = getStringListFromJsonArray(projectVisibility.getJSONArray("specificList"));

				if (!specificList.isEmpty()) {
					StringBuilder query = new StringBuilder(
							"ID in (select pt.PROJECT_FK from PROJECT_TASK pt " +
									"inner join PROJECT p on p.ID=pt.PROJECT_FK " +
									" where ((pt.USER_FK=:userId) or "+
									" pt.ID in (select tam.PROJECT_TASK_FK from TASK_ACTION tam where "
					);

					if (specificList.contains("USER_NAME")) {
						query.append(" (tam.ASSIGNEE_TYPE='users' and tam.ASSIGNEE=:userName) or ");
					}
					if (specificList.contains("ROLE_NAME")) {
						query.append("(tam.ASSIGNEE_TYPE='roles' and tam.ASSIGNEE=:roleName) or ");
					}
					if (specificList.contains("VENDOR")) {
						query.append("(tam.ASSIGNEE_TYPE='vendor' and tam.ASSIGNEE=:vendor) or ");
					}
					if (specificList.contains(WORKGROUP_NAME)) {
						query.append("(tam.ASSIGNEE_TYPE='work_group' and tam.ASSIGNEE in (:workGroupName)) or ");
					}
					query.replace(query.lastIndexOf("or"), query.lastIndexOf("or")+2, "");
					query.append("))");
					if (specificList.contains(WORKGROUP_NAME)) {
						query.append(" union  SELECT pw.ID FROM PROJECT_WORKGROUP_MAPPING pw WHERE pw.WORKGROUP_FK in (:wid)");
					}
					query.append(")");

					finalQuery.append(query);
					finalQuery.append(AND);
					if (logger.isDebugEnabled()) {
						logger.debug("checkSpecificList Query : {}", finalQuery);
					}
				}
			}

			// The comparison ignores case. A missing type key throws JSONException, which
			// checkAndAOAAttributes catches.
			private boolean isSpecificVisibility(JSONObject visibility) {
				return (visibility.getString("type").equalsIgnoreCase("SPECIFIC_VISIBILITY"));
			}

			// A missing array key throws JSONException from getJSONArray before this is reached.
			// An empty array gives an empty list, which makes the callers add nothing.
			private static List<String> getStringListFromJsonArray(JSONArray jArray) throws JSONException {
				List<String> returnList = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					returnList.add(jArray.getString(i));
				}
				return returnList;
			}

			// Compares only the bare table name, case-sensitively, with or without backticks. A
			// schema prefix is ignored, and lowercase project does not match.
			private boolean isProjectTable(Table table) {
				if (logger.isDebugEnabled()) {
					logger.debug("isProjectTable {}", table.getName());
				}
				return (table.getName().equals(PROJECT_TABLE_NAME) || table.getName().equals(PROJECT_TASK_TABLE_NAME) || table.getName().equals(BACKTICK + PROJECT_TABLE_NAME + BACKTICK) || table.getName().equals(BACKTICK + PROJECT_TASK_TABLE_NAME + BACKTICK));
			}

			// Uses the internal schema list unless entityType is "external" (any case) and an
			// external list exists. Every schema entry whose name equals schemaName is applied, so
			// duplicate entries each add conditions.
			private void checkAoaEnabledOnSchema(String entityType, String schemaName, PlainSelect plainSelect, Table table, AoaApplicationHolder applicationHolder) {
				List<AOASchemaHolder> aoaSchemaHolder = applicationHolder.getInternalSchema();
				if (entityType.equalsIgnoreCase("external") && applicationHolder.getExternalSchema() != null) {
					aoaSchemaHolder = applicationHolder.getExternalSchema();
				}

				for (AOASchemaHolder schemaHolder : aoaSchemaHolder) {
					if (schemaHolder.getSchemaName().equals(schemaName)) {
						logger.debug("schemaName matched: {}", schemaName);
						checkAOAEnableOnTable(plainSelect, table, schemaHolder);
					}
				}
			}

			// An entity matches by its SQL table name, bare or backticked, and needs a column
			// list. Each configured column adds its own condition, ANDed in list order. A build
			// failure becomes BusinessException and stops the whole rewrite.
			private void checkAOAEnableOnTable(PlainSelect plainSelect, Table table, AOASchemaHolder schemaHolder) {
				logger.debug("Query TableName name: {}, FullyQualifiedName:{} ", table.getName(), table.getFullyQualifiedName());
				for (AoaEntityHolder entityHolder : schemaHolder.getEntities()) {
					if (entityHolder.getSqlTableName() != null && (table.getName().equals(entityHolder.getSqlTableName()) || table.getName().equals(BACKTICK+entityHolder.getSqlTableName()+BACKTICK)) && entityHolder.getColumns() != null) {
						logger.debug("SqlTableName matched: {}", entityHolder.getSqlTableName());
						List<AoaColumnHolder> columns = entityHolder.getColumns();
						for(AoaColumnHolder columnHolder : columns){
							try{
								appendWhereClause(plainSelect,fetchCondition(columnHolder,table));
							}catch (JSQLParserException e){
								logger.debug("Error adding condition:", e);
								throw new BusinessException(e);
							}
						}
					}
				}
			}

			// The left side is a Column bound to the visited Table object. The right side is the
			// typed literal from convertToType.
			private ComparisonOperator makeCondition(ComparisonOperator operator, Table table, AoaColumnHolder columnHolder, String inputValue){
				operator.setLeftExpression(new Column(table, columnHolder.getSqlColumnName()));
				operator.setRightExpression(convertToType(columnHolder.getType(), inputValue));
				return operator;
			}

			// A value starting with "$user." is resolved from the customer. For example,
			// "$user.userId" looks up the field userId. String.valueOf turns a null field into the
			// text "null".
			private Expression fetchCondition(AoaColumnHolder columnHolder, Table table) throws JSQLParserException{
				String inputValue = columnHolder.getInputValue();
				if (inputValue.startsWith("$user.")) {
					String userFieldName = inputValue.substring(6);
					inputValue = String.valueOf(AOAFilterAspect.getCustomerInfoValue(userFieldName, customerInfo));
				}
				String type = columnHolder.getType();
				String columnName = columnHolder.getSqlColumnName();
				logger.debug("fetching Condition for column name: {}, type: {}, Operator: {}", columnName, type,columnHolder.getOperator());

				return getWhereClauseForOperator(columnHolder, table, inputValue, type, columnName);
			}

			// Produces the body of an IN list. For STRING the whole value is escaped, then commas
			// become quote-comma-quote, so "a,b" gives 'a','b' and "O'N" gives 'O''N'. For other
			// types it splits with limit -1 to keep empty pieces. Numeric and boolean pieces stay
			// bare and others are quoted, so "1,abc" gives 1,'abc'.
			private String formatIfString(String inputValue, String type){
				if (type.equalsIgnoreCase("STRING")) {
					// Surround the values directly with single quotes
					return "'" + escapeLiteral(inputValue).replace(",", "','") + "'";
				} else {
					// For other types, use numeric and boolean values as they are
					String[] values = inputValue.split(",", -1);
					List<String> literals = new ArrayList<>();
					for (String value : values) {
						literals.add(isPlainLiteral(value) ? value : "'" + escapeLiteral(value) + "'");
					}
					return String.join(",", literals);
				}
			}

			// Backslashes are doubled and single quotes doubled, so a'b\c becomes a''b\\c.
			private String escapeLiteral(String value) {
				return value.replace("\\", "\\\\").replace("'", "''");
			}

			// True for true/false in any case or anything BigDecimal accepts, such as "-1.5e3". An
			// empty or blank piece fails the parse and is quoted as ''.
			private boolean isPlainLiteral(String value) {
				String trimmed = value.trim();
				if (trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("false")) {
					return true;
				}
				try {
					new java.math.BigDecimal(trimmed);
					return true;
				} catch (NumberFormatException e) {
					return false;
				}
			}

			// The operator name is upper-cased before the switch. IN and NIN are built as text and
			// reparsed, prefixed by the alias when present, else the full table name: alias p,
			// column STATUS, STRING "a,b" gives p.STATUS in ('a','b'). BW needs exactly two
			// comma-separated values, so "1,5" gives BETWEEN 1 AND 5, and "1,5,9" or "1," throws.
			// Any other operator throws, and every JSQLParserException is rewrapped.
			private Expression getWhereClauseForOperator(AoaColumnHolder columnHolder, Table table, String inputValue, String type, String columnName) throws JSQLParserException {
				try {
					switch (columnHolder.getOperator().toUpperCase()) {
						case "IN":
							return CCJSqlParserUtil.parseCondExpression((table.getAlias() != null ? table.getAlias().getName() : table.getFullyQualifiedName()) + "." + columnName + " in (" + formatIfString(inputValue, type) + ")");
						case "NIN":
							return CCJSqlParserUtil.parseCondExpression((table.getAlias() != null ? table.getAlias().getName() : table.getFullyQualifiedName()) + "." + columnName + " not in (" + formatIfString(inputValue, type) + ")");
						case "EQ":
							return makeCondition(new EqualsTo(), table, columnHolder, inputValue);
						case "NEQ":
							return makeCondition(new NotEqualsTo(), table, columnHolder, inputValue);
						case "BW":
							if (inputValue.contains(",")) {
								String[] values = inputValue.split(",");
								if (values.length == 2) {
									Between between = new Between();
									between.setLeftExpression(new Column(table, columnHolder.getSqlColumnName()));
									between.setBetweenExpressionStart(convertToType(type, values[0]));
									between.setBetweenExpressionEnd(convertToType(type, values[1]));
									return between;
								} else {
									logger.debug("Invalid BETWEEN condition. Expected two values separated by comma. columnName: {}", columnName);
									throw new JSQLParserException("Invalid BETWEEN condition. Expected two values separated by comma. columnName:" + columnName);
								}
							} else {
								logger.debug("Invalid BETWEEN condition. Expected two values separated by comma.columnName: {}", columnName);
								throw new JSQLParserException("Invalid BETWEEN condition. Expected two values separated by comma.columnName:" + columnName);
							}
						case "GT":
							return makeCondition(new GreaterThan(), table, columnHolder, inputValue);
						case "LT":
							return makeCondition(new MinorThan(), table, columnHolder, inputValue);
						case "LTEQ":
							return makeCondition(new MinorThanEquals(), table, columnHolder, inputValue);
						case "GTEQ":
							return makeCondition(new GreaterThanEquals(), table, columnHolder, inputValue);
						// Add other supported operators here
						default:
							throw new JSQLParserException("Unsupported operator");
					}
				} catch (JSQLParserException e) {
					logger.debug("Unsupported operator: columnName: {}",columnName, e);
					throw new JSQLParserException(e);
				}
			}

			// The type is matched in upper case. BOOLEAN maps exactly "false" to 0 and any other
			// text, even "FALSE", to 1. DATE is parsed with a fresh SimpleDateFormat each call,
			// since that class is not thread-safe. An unparseable date and an unknown type both
			// fall back to an escaped string literal.
			private Expression convertToType(String type, String value) {
				switch (type.toUpperCase()) {
					case "INTEGER":
					case "LONG":
						return new LongValue(value);
					case "DOUBLE":
						return new DoubleValue(value);
					case "BOOLEAN":
						if(value.equals("false"))
							return new LongValue(0);
						return new LongValue(1);
					case "DATE":
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
						try {
							Date dt = sdf.parse(value);
							return new DateValue(new java.sql.Date(dt.getTime()));
						} catch (ParseException e) {
							logger.debug("Error while parsing: ", e);
							return new StringValue("'" + escapeLiteral(value) + "'");
						}
					default:
						//Todo data type to be handled
						return new StringValue("'" + escapeLiteral(value) + "'");
				}
			}

			// With no WHERE, the condition becomes the WHERE. Otherwise both sides are ANDed, and
			// an OR side is parenthesised to keep precedence, so "a OR b" plus "c" becomes "(a OR
			// b) AND c". A condition whose text is already a conjunct is skipped, so repeated
			// visits or duplicate configuration do not stack it.
			private void appendWhereClause(PlainSelect plainSelect, Expression customWhereCondition) {

				Expression existingWhere = plainSelect.getWhere();
				logger.debug("Appending where clause: existing where: {} , new condition: {}", existingWhere, customWhereCondition);

				if (existingWhere != null) {
					if (!isConjunct(existingWhere, customWhereCondition)) {
						AndExpression andExpression = new AndExpression(existingWhere instanceof OrExpression ? new Parenthesis(existingWhere) : existingWhere,
								customWhereCondition instanceof OrExpression ? new Parenthesis(customWhereCondition) : customWhereCondition);
						plainSelect.setWhere(andExpression);
					}
				} else {
					plainSelect.setWhere(customWhereCondition);
				}
			}

			// Descends only through AND nodes and compares the remaining leaves by their printed
			// text. For example, WHERE "x=1 AND y=2" already contains "y=2", while "(x=1 OR y=2)"
			// is a single leaf.
			private boolean isConjunct(Expression where, Expression condition) {
				if (where instanceof AndExpression andExpression) {
					return isConjunct(andExpression.getLeftExpression(), condition) || isConjunct(andExpression.getRightExpression(), condition);
				}
				return where.toString().equals(condition.toString());
			}
		};

		Statement st = CCJSqlParserUtil.parse(sqlQuery);
		// Triggers visit for each plain select, which changes the parsed tree in place before it
		// is printed back.
		st.accept(tablesNamesFinder);
		return st.toString();
	}
}
