package com.cydetra.core.generic.utils.wrapper;

import java.util.List;

/**
 * One filtered column of an AOA entity. A column of type object holds its filters in properties.
 */
public class AoaColumnHolder {

	private String columnName;

	private String sqlColumnName;

	private String type;

	private String operator;

	private String inputValue;

	private List<AoaObjectEntityPropertiesHolder> properties;

	public String getColumnName() {
		return columnName;
	}

	public String getSqlColumnName() {
		return sqlColumnName;
	}

	public String getType() {
		return type;
	}

	public String getOperator() {
		return operator;
	}

	public String getInputValue() {
		return inputValue;
	}

	public List<AoaObjectEntityPropertiesHolder> getProperties() {
		return properties;
	}
}
