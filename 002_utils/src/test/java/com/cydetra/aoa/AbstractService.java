package com.cydetra.aoa;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

/**
 * A product's generic service (and, as GenericRepository, its generic repository) over entity T.
 */
public abstract class AbstractService<T> {

	@PersistenceContext
	private EntityManager entityManager;

	private final Class<T> type;

	protected AbstractService(Class<T> type) {
		this.type = type;
	}

	public List<T> findAll() {
		return entityManager.createQuery("from " + type.getSimpleName(), type).getResultList();
	}
}
