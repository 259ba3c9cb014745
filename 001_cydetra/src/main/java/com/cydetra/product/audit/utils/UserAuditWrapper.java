/*
 * Carries one audit record from the aspect to Kafka or the HTTP audit service, where Gson
 * serialises its fields. JSON keys follow field names rather than accessor names, so the argument
 * text appears as auditParameter and the exception text as exceptionInAudit. Identity rests on
 * auditId alone: equals, hashCode and compareTo compare only that field. The aspect never sets
 * auditId, so any two records it builds compare equal.
 */
package com.cydetra.product.audit.utils;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class UserAuditWrapper implements Serializable{


	private static final long serialVersionUID = 9021233059165849794L;

	private Long auditId;

	private Integer userId;
	
	private String userName;
	
	private String auditActionName;
	
	private ActionType auditActionType;
	
	private Date date;
	
	private String action;
	
	private String auditParameter;
	
	/**
	 * Starts as true; the aspect overwrites it on each record it builds.
	 */
	private Boolean success=true;

	private String remoteHost;
	
	/**
	 * Filled by the aspect with the SHA-256 hex of the session id, not the raw id.
	 */
	private String userToken;
	
	private String host;
	
	private String userAgent;
	
	private String exceptionInAudit;
	
	private String componentName;

	/**
	 * Prints only auditId, date and action, leaving user and argument data out of logs.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("auditId", auditId)
				.append("date", date).append("action", action).toString();
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the userId
	 */
	public Integer getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getParameters() {
		return auditParameter;
	}

	public Boolean getSuccess() {
		return success;
	}
	public ActionType getAuditActionType() {
		return auditActionType;
	}

	public void setParameters(String parameter) {
		
		// Text longer than 4096 characters keeps only its first 4095, so a 5000-character string
		// is stored as 4095 characters, while one of exactly 4096 is kept whole.
		this.auditParameter = parameter != null && parameter.length() > 4096 ? parameter.substring(0, 4095) : parameter ;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public void setAuditActionType(ActionType auditActionType) {
		this.auditActionType = auditActionType;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setDate(Date date) {
		this.date = date;
	}
	public Date getDate() {
		return date;
	}

	public String getAction() {
		return this.action;
	}
 
	public Long getAuditId() {
		return auditId;
	}

	public void setAuditId(Long auditId) {
		this.auditId = auditId;
	}

	/**
	 * Orders by auditId only, ignoring every other field.
	 */
	public int compareTo(UserAuditWrapper o) {
		return new CompareToBuilder()
				.append(getAuditId(), o.getAuditId()).toComparison();
	}


	public int hashCode() {
		return new HashCodeBuilder().append(getAuditId()).toHashCode();
	}

	/**
	 * Two records whose auditId is null are equal, consistent with hashCode, which also uses only
	 * auditId.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserAuditWrapper other = (UserAuditWrapper) obj;
		if (auditId == null) {
			if (other.auditId != null)
				return false;
		} else if (!auditId.equals(other.auditId))
			return false;
		return true;
	}

	public void setAuditActionName(String auditActionName) {
		this.auditActionName = auditActionName;
	}

	public String getAuditActionName() {
		return auditActionName;
	}

	/**
	 * @return the remoteHost
	 */
	public String getRemoteHost() {
		return remoteHost;
	}

	/**
	 * @param remoteHost the remoteHost to set
	 */
	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * @param sessionid the userToken to set
	 */
	public void setUserToken(String sessionid) {
		this.userToken = sessionid;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	public void setUserAgent(String header) {
		this.userAgent = header;
		
	}

	/**
	 * @return the userAgent
	 */
	public String getUserAgent() {
		return userAgent;
	}
	
	
	/**
	 * @return the exception details
	 */
	public String getExceptionDetails() {
		return exceptionInAudit;
	}
	/**
	 * @param exceptionDetail the exception details to set
	 */
	public void setExceptionDetails(String exceptionDetail) {
		this.exceptionInAudit = exceptionDetail;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	
}
