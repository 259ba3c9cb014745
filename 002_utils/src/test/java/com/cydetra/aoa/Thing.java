/*
 * JPA entity used by the AOA tests. It declares two Hibernate filters: region in a parameter list,
 * and amount between amount_MIN and amount_MAX. The test profile's IN and BW columns line up with
 * these filters. owner is marked PII and is expected masked for users without PII access.
 * createdBy is filled by Spring Data auditing through the entity listener.
 */
package com.cydetra.aoa;

import com.cydetra.core.generic.utils.PII;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * A product's entity with the Hibernate filters that an AOA profile names.
 */
@Entity
@EntityListeners(AuditingEntityListener.class)
@FilterDef(name = "thingRegionINFilter", parameters = @ParamDef(name = "region", type = String.class))
@Filter(name = "thingRegionINFilter", condition = "region in (:region)")
@FilterDef(name = "thingAmountBWFilter", parameters = { @ParamDef(name = "amount_MIN", type = Integer.class),
		@ParamDef(name = "amount_MAX", type = Integer.class) })
@Filter(name = "thingAmountBWFilter", condition = "amount between :amount_MIN and :amount_MAX")
public class Thing {

	// Generated on save, though the tests insert rows with fixed ids through SQL.
	@Id
	@GeneratedValue
	public Long id;

	public String region;

	public Integer amount;

	@PII
	public String owner;

	@CreatedBy
	public String createdBy;
}
