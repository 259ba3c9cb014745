package com.cydetra.core.generic.utils;

public interface DisplayName
{
	/**
	 * Get display value.
	 */
	String displayName();
}
