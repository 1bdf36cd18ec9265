/*
 * Mapped superclass that gives each subclass entity a generated identifier field, with final
 * accessors that implement IEntity.
 */
package ir.dalmeno.dao.api;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * @param <I>
 *            Entity ID
 */
@MappedSuperclass
public abstract class BaseDao<I extends Serializable> implements IEntity<I> {

	/**
	 * The field is named "id", matching IEntity.PRIMERY_KEY_NAME.
	 */
	@Id
	@GeneratedValue
	private I id;

	@Override
	public final I getId() {
		return id;
	}

	@Override
	public final void setId(I entityId) {
		id = entityId;
	}
}
