package com.cydetra.core.generic.utils.wrapper;

import java.util.List;

/**
 * One schema of an AOA profile and its filtered entities.
 */
public class AOASchemaHolder {

	private String schemaName;

	private List<AoaEntityHolder> entities;

	public String getSchemaName() {
		return schemaName;
	}

	public List<AoaEntityHolder> getEntities() {
		return entities;
	}
}
