package com.cydetra.core.generic.utils.wrapper;

import java.util.List;

/**
 * One filtered column of an AOA entity: the filter of a property, with the column's SQL name. A
 * column of type object holds its filters in properties.
 */
public class AoaColumnHolder extends AoaObjectEntityPropertiesHolder {

	private String sqlColumnName;

	private List<AoaObjectEntityPropertiesHolder> properties;

	public String getSqlColumnName() {
		return sqlColumnName;
	}

	public List<AoaObjectEntityPropertiesHolder> getProperties() {
		return properties;
	}
}
