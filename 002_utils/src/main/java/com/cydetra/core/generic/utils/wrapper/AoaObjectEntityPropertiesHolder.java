package com.cydetra.core.generic.utils.wrapper;

/**
 * One filtered property of an AOA column of type object.
 */
public class AoaObjectEntityPropertiesHolder {

	private String columnName;

	private String type;

	private String operator;

	private String inputValue;

	public String getColumnName() {
		return columnName;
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
}
