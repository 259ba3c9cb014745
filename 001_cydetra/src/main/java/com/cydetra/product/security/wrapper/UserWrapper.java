/*
 * Holds one user's data in read-only form: private fields, getters and no setters. CustomerInfo
 * delegates each of its accessors to this type. Getters return fields as stored, with no defaults,
 * so unset values come back null. The lists are the held instances, not copies.
 */
package com.cydetra.product.security.wrapper;

import com.cydetra.core.generic.wrapper.RestWrapper;

import java.io.Serializable;
import java.util.List;

/**
 * The user as the user service returns it. Jackson fills the fields through their getters' names.
 */
@RestWrapper
public class UserWrapper implements Serializable {

	/**
	 * Keeping the id fixed at 1 lets Java serialization accept streams written before fields were
	 * changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so an unknown id stays null instead of becoming 0.
	 */
	private Integer userId;

	private String username;

	private String userFullname;

	private String businessUnitName;

	private String birthDate;

	private String gender;

	private String orgRoleName;

	private String orgRoleId;

	private String activeUserSpaceName;

	private String activeUserSpaceId;

	/**
	 * Each entry pairs a level type with a map whose values are names. CustomerInfo.getGeography
	 * collects those values for one level type.
	 */
	private List<UserGeographyWrapper> geographies;

	private List<String> userSkills;

	/**
	 * The user's AOA profile, as JSON text.
	 */
	private String aoaProfileJson;

	/**
	 * Boxed, so "not given" (null) is distinct from false.
	 */
	private Boolean piiAllowed;

	private String applicationName;

	/**
	 * The user's additional settings, as JSON text.
	 */
	private String additionalSettings;

	private String allWorkspace;

	public Integer getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getUserFullname() {
		return userFullname;
	}

	public String getBusinessUnitName() {
		return businessUnitName;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getGender() {
		return gender;
	}

	public String getOrgRoleName() {
		return orgRoleName;
	}

	public String getOrgRoleId() {
		return orgRoleId;
	}

	public String getActiveUserSpaceName() {
		return activeUserSpaceName;
	}

	public String getActiveUserSpaceId() {
		return activeUserSpaceId;
	}

	public List<UserGeographyWrapper> getGeographies() {
		return geographies;
	}

	public List<String> getUserSkills() {
		return userSkills;
	}

	public String getAoaProfileJson() {
		return aoaProfileJson;
	}

	public Boolean getPiiAllowed() {
		return piiAllowed;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getAdditionalSettings() {
		return additionalSettings;
	}

	public String getAllWorkspace() {
		return allWorkspace;
	}
}
