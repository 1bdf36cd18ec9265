package ir.dalmeno.dao.api;

import ir.dalmeno.dao.cons.OrderType;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @param <E>
 *            Target entity
 * @param <I>
 *            Entity's id
 */
public interface IDao<E extends IEntity<I>, I extends Serializable> {

	/**
	 * delete Entity by primary key
	 *
	 * @param id
	 */
	public void deleteByID(I id);

	/**
	 * delete Entities by primary keys
	 *
	 * @param id
	 */
	public void deleteByIDs(I... id);

	/**
	 * Removes one entity; the varargs overload takes several at once.
	 */
	public void delete(E e);

	/**
	 * delete list
	 *
	 * @param e
	 */
	public void delete(E... e);

	void deleteAll();

	/**
	 * find with example, optionally ignoring case
	 *
	 * @param exampleInstance
	 * @param ignoreCase
	 * @return
	 */
	public List<E> findByExample(E exampleInstance, final boolean ignoreCase);

	/**
	 * Flushing before clearing writes pending changes, which would otherwise be lost when managed
	 * entities are detached.
	 */
	public void flushAndClear();

	/**
	 * get by primary key
	 *
	 * @param id
	 * @return
	 */
	public E get(final I id);

	List<E> getAll(final I... ids);

	/**
	 * Only the entities whose ids are given, sorted by the orderBy field in the given direction.
	 */
	List<E> getAll(final String orderBy, final OrderType orderType, final I... ids);

	/**
	 * return all entity
	 *
	 * @return
	 */
	public List<E> getAll();

	/**
	 * start is the offset of the first row and max the page size.
	 */
	List<E> getAll(final int start, final int max);

	List<E> getAll(final String orderBy, final OrderType orderType);

	List<E> getAll(final String orderBy, final OrderType orderType, final int start, final int max);

	public E load(final I id);

	public void refresh(final E entity);

	/**
	 * add or update entity
	 *
	 * @param entity
	 */
	public E save(final E entity);

	/**
	 * add or update Array of object
	 *
	 * @param entity
	 */
	public void save(final E... entity);

	/**
	 * add or update a list of object
	 *
	 * @param entity
	 */
	public void save(final List<E> entity);

	/**
	 * @param entityInstance
	 * @param pro
	 */
	public void updateOne(final E entityInstance, final String... pro);

	/**
	 * Returned as Number, so callers pick the numeric type they need.
	 */
	Number count();

	/**
	 * With distinct set, each value of entityField is counted once.
	 */
	public Number count(final String entityField, final boolean distinct);

	/**
	 * calculate the average of entityField
	 *
	 * @param entityField
	 * @return
	 */
	public Number average(final String entityField);

	/**
	 * calculate the sum of commensuration entityField
	 *
	 * @param entityField
	 * @return
	 */
	public Number sum(final String entityField);

	/**
	 * the biggest entity with entityField
	 *
	 * @param entityField
	 * @return
	 */
	public Number max(final String entityField);

	/**
	 * the smallest entity with entityField
	 *
	 * @param entityField
	 * @return
	 */
	public Number min(final String entityField);
}
