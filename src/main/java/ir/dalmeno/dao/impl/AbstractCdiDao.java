/*
 * Extends AbstractDao so that a container injects the EntityManager through an annotated setter,
 * which passes it unchanged to the superclass.
 */
package ir.dalmeno.dao.impl;

import ir.dalmeno.dao.api.IEntity;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public abstract class AbstractCdiDao<E extends IEntity<I>, I extends Serializable> extends AbstractDao<E, I> {

	/**
	 * Default constructor
	 */
	public AbstractCdiDao() {
	}

	public AbstractCdiDao(final Class<? extends IEntity<I>> entityClass) {
		super(entityClass);
	}

	@Override
	@PersistenceContext
	public final void setEntityManager(final EntityManager entityManager) {
		super.setEntityManager(entityManager);
	}
}
