package com.cydetra.core.generic.utils.wrapper;

import java.util.List;

/**
 * One filtered entity of an AOA profile: its class name, its table and its filtered columns.
 */
public class AoaEntityHolder {

	private String entityName;

	private String sqlTableName;

	private List<AoaColumnHolder> columns;

	public String getEntityName() {
		return entityName;
	}

	public String getSqlTableName() {
		return sqlTableName;
	}

	public List<AoaColumnHolder> getColumns() {
		return columns;
	}
}
