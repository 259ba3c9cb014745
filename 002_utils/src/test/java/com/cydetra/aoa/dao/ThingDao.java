/*
 * DAO subclass whose type arguments give Long as the key and Thing as the entity. findAll runs an
 * HQL query over all Things.
 */
package com.cydetra.aoa.dao;

import com.cydetra.aoa.Thing;
import com.cydetra.core.generic.dao.impl.HibernateGenericDao;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ThingDao extends HibernateGenericDao<Long, Thing> {

	@PersistenceContext
	private EntityManager entityManager;

	public List<Thing> findAll() {
		return entityManager.createQuery("from Thing", Thing.class).getResultList();
	}
}
