/*
 * Holds the user of the current HTTP request for the rest of that request. Creating the bean runs
 * init, which reads the username from ContextProvider's thread-local context and, if there is one,
 * swaps the empty UserWrapper for the one UserDetailRest returns. Every getter then reads straight
 * from that wrapper. The context must therefore be set on the serving thread before the bean is
 * first touched in a request. If it is not, the bean keeps the empty wrapper for the rest of that
 * request.
 */
package com.cydetra.product.security.spring.userdetails;

import com.cydetra.core.generic.rest.UserDetailRest;
import com.cydetra.product.infra.context.ContextProvider;
import com.cydetra.product.security.wrapper.UserGeographyWrapper;
import com.cydetra.product.security.wrapper.UserWrapper;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.annotation.RequestScope;

/**
 * The user of the current request, fetched once per request from the user service when the
 * request's context names a user. With no user named it stays empty and makes no call.
 */
@Component
@RequestScope
public class CustomerInfo {

	private static Logger logger = LogManager.getLogger(CustomerInfo.class);

	@Autowired
	private UserDetailRest userDetailRest;

	/**
	 * Starts as an empty wrapper, so with no username the getters return null instead of throwing.
	 * getGeography then returns an empty list.
	 */
	private UserWrapper user = new UserWrapper();

	@PostConstruct
	public void init() {
		// This reads the serving thread's context, so it gives a username only if that context was
		// set for this request.
		String username = ContextProvider.getUsername();
		logger.debug("Inside CustomerInfo init, username : {}", username);
		if (username != null) {
			user = userDetailRest.populateUser(username);
		}
	}

	public String getUsername() {
		return user.getUsername();
	}

	public Integer getUserId() {
		return user.getUserId();
	}

	public String getUserFullname() {
		return user.getUserFullname();
	}

	public String getBusinessUnitName() {
		return user.getBusinessUnitName();
	}

	public String getBirthDate() {
		return user.getBirthDate();
	}

	public String getGender() {
		return user.getGender();
	}

	public String getOrgRoleName() {
		return user.getOrgRoleName();
	}

	public String getOrgRoleId() {
		return user.getOrgRoleId();
	}

	public String getActiveUserSpaceName() {
		return user.getActiveUserSpaceName();
	}

	public String getActiveUserSpaceId() {
		return user.getActiveUserSpaceId();
	}

	/**
	 * @return the names in the geographyMap of the user's geography of that level type; empty when
	 *         the user has none
	 */
	public List<String> getGeography(String levelType) {
		// Example: with geographies [{levelType "primaryGeoL1", geographyMap
		// {"1":"North","2":"South"}}], getGeography("primaryGeoL1") returns [North, South] in the
		// map's iteration order, and any other level type returns an empty list.
		List<String> names = new ArrayList<>();
		if (user.getGeographies() != null) {
			for (UserGeographyWrapper geography : user.getGeographies()) {
				// levelType is the receiver of equals, so a null argument throws. A null argument
				// is only safe when there are no geographies to loop over. Entries with a null map
				// are skipped, and several matching entries add their values in list order.
				if (levelType.equals(geography.getLevelType()) && geography.getGeographyMap() != null) {
					names.addAll(geography.getGeographyMap().values());
				}
			}
		}
		return names;
	}

	public List<String> getUserSkills() {
		return user.getUserSkills();
	}

	public String getAOAProfileJson() {
		return user.getAoaProfileJson();
	}

	/**
	 * A Boolean rather than a boolean, so it is null when no user was loaded.
	 */
	public Boolean isPIIAllowed() {
		return user.getPiiAllowed();
	}

	public String getApplicationName() {
		return user.getApplicationName();
	}

	public String getAdditionalSettings() {
		return user.getAdditionalSettings();
	}

	public String getAllWorkspace() {
		return user.getAllWorkspace();
	}
}
