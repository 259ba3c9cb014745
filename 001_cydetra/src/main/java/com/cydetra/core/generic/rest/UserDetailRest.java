/*
 * Declares a Feign HTTP client whose calls go to the base-plateform-service.url property under
 * /UserDetail. populateUser sends GET populateUser with an optional username query parameter and
 * maps the reply to UserWrapper. getUserPrivilegesInContext sends GET permissionlist with no
 * arguments and reads back a set of strings.
 */
package com.cydetra.core.generic.rest;

import com.cydetra.product.security.wrapper.UserWrapper;

import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * primary = false keeps the generated proxy from being registered as the primary bean of its type.
 */
@ResponseBody
@FeignClient(name="UserDetailRest",url = "${base-plateform-service.url}",path = "/UserDetail",primary = false)
public interface UserDetailRest {

	@GetMapping(path = "populateUser")
	public UserWrapper populateUser(@RequestParam(required = false, name = "username") String username);

	@GetMapping(path = "permissionlist")
	public Set<String> getUserPrivilegesInContext();
}
