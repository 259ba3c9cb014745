/*
 * Gives Spring Data auditing the current user's name, read from the injected CustomerInfo on every
 * call.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.product.security.spring.userdetails.CustomerInfo;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.AuditorAware;
import org.springframework.stereotype.Component;

@Component
public class CreatedByAuditor implements AuditorAware<String> {

	@Autowired
	private CustomerInfo customerInfo;

	@Override
	public Optional<String> getCurrentAuditor() {
		// Optional.of throws NullPointerException when getUsername returns null.
		return Optional.of(customerInfo.getUsername());
	}

}
