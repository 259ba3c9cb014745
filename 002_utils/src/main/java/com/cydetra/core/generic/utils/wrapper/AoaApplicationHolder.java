package com.cydetra.core.generic.utils.wrapper;

import java.util.List;

/**
 * One application of a user's AOA profile JSON, with the schemas of its internal and external
 * databases.
 */
public class AoaApplicationHolder {

	private String applicationName;

	private List<AOASchemaHolder> internalSchema;

	private List<AOASchemaHolder> externalSchema;

	public String getApplicationName() {
		return applicationName;
	}

	public List<AOASchemaHolder> getInternalSchema() {
		return internalSchema;
	}

	public List<AOASchemaHolder> getExternalSchema() {
		return externalSchema;
	}
}
