package com.cydetra.core.generic.utils;

public interface DisplayNameProperty extends DisplayName {

	/**
	 * @return {@code true} if the property needs to be displayed in UI, otherwise {@code false}.
	 */
	boolean isDisplayEnabled();
}
