package ir.dalmeno.dao.api;

import java.io.Serializable;

/**
 * @param <I>
 *            Entity Id type
 */
public interface IEntity<I extends Serializable> extends Serializable {

	/**
	 * Primery filed's name
	 */
	String PRIMERY_KEY_NAME = "id";

	/**
	 * The mapped id field must be named as in PRIMERY_KEY_NAME.
	 */
	I getId();

	void setId(I id);
}
