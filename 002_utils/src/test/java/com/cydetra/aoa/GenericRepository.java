/*
 * Base repository over one entity class that the subclass passes in. findAll builds the query
 * "from <simple name>", so the entity name must equal the class's simple name.
 */
package com.cydetra.aoa;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

/**
 * A product's generic repository over entity T.
 */
public abstract class GenericRepository<T> {

	@PersistenceContext
	private EntityManager entityManager;

	private final Class<T> type;

	protected GenericRepository(Class<T> type) {
		this.type = type;
	}

	public List<T> findAll() {
		return entityManager.createQuery("from " + type.getSimpleName(), type).getResultList();
	}
}
