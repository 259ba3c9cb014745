package com.cydetra.core.generic.dao.impl;

/**
 * The base class of a product's DAOs: PK is the entity's key type and T the entity, in that
 * order, as AOAFilterAspect reads them.
 */
public abstract class HibernateGenericDao<PK, T> {

}
