/*
 * Serializable carrier that pairs a level type string with a map from integer keys to strings. It
 * exposes both through plain getters and setters and prints them in toString; JpaWrapper and
 * RestWrapper mark it for framework code elsewhere.
 */
package com.cydetra.product.security.wrapper;

import com.cydetra.core.generic.wrapper.JpaWrapper;
import com.cydetra.core.generic.wrapper.RestWrapper;

import java.io.Serializable;
import java.util.Map;

@JpaWrapper
@RestWrapper
public class UserGeographyWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String levelType;

	private Map<Integer, String> geographyMap;

	/**
	 * @return the levelType
	 */
	public String getLevelType() {
		return levelType;
	}

	/**
	 * @param levelType the levelType to set
	 */
	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}

	/**
	 * @return the geographyMap
	 */
	public Map<Integer, String> getGeographyMap() {
		return geographyMap;
	}

	/**
	 * @param geographyMap the geographyMap to set
	 */
	public void setGeographyMap(Map<Integer, String> geographyMap) {
		// The map is stored by reference, so later changes the caller makes to it show through
		// this wrapper.
		this.geographyMap = geographyMap;
	}

	@Override
	public String toString() {
		return "UserGeographyWrapper [levelType=" + levelType + ", geographyMap=" + geographyMap + "]";
	}

}
