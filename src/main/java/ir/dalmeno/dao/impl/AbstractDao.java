/*
 * A generic JPA data-access base class for one entity type. Reads, writes and deletes go through
 * the injected EntityManager, which must be set with setEntityManager before any other call.
 * Hibernate's Session is unwrapped for example queries and class metadata. List queries and
 * aggregates are built as JPQL strings from the entity class name. Overloads funnel into a few
 * private builders, find and aggregate, or into the single-entity save and deleteByID.
 */
package ir.dalmeno.dao.impl;

import ir.dalmeno.dao.api.IDao;
import ir.dalmeno.dao.api.IEntity;
import ir.dalmeno.dao.cons.OrderType;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;

import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.metadata.ClassMetadata;

/**
 * Without a constructor argument, the entity class is the subclass's first type argument.
 */
public abstract class AbstractDao<E extends IEntity<I>, I extends Serializable> implements IDao<E, I> {

	private final Class<E> entityClass;

	private EntityManager entityManager;

	public AbstractDao() {
		// Uses the runtime class's immediate superclass, so a subclass like new
		// AbstractCdiDao<Book, Long>() {} resolves Book; if that superclass is not parameterized
		// the cast throws ClassCastException.
		entityClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public AbstractDao(final Class<? extends IEntity<I>> entityClass) {
		this.entityClass = (Class<E>) entityClass;
	}

	public void setEntityManager(final EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public void deleteByID(final I id) {
		// Removes through load's reference rather than through a loaded copy, so the caller needs
		// only the id.
		entityManager.remove(load(id));
	}

	@Override
	public void deleteByIDs(final I... id) {
		for (final I i : id) {
			deleteByID(i);
		}
	}

	@Override
	public void delete(final E e) {
		deleteByID(e.getId());
	}

	@Override
	public void delete(final E... e) {
		for (final E entity : e) {
			delete(entity);
		}
	}

	@Override
	public void deleteAll() {
		// Every entity is first loaded into the persistence context and then removed one at a
		// time, rather than by a bulk delete.
		for (final E e : getAll()) {
			entityManager.remove(e);
		}
	}

	@Override
	public List<E> findByExample(final E exampleInstance, final boolean ignoreCase) {
		// Hibernate's Example ignores null-valued properties and the identifier, so new Book("b",
		// null) matches on title alone.
		final Example example = Example.create(exampleInstance);
		return entityManager.unwrap(Session.class).createCriteria(entityClass).add(ignoreCase ? example.ignoreCase() : example)
				.list();
	}

	@Override
	public void flushAndClear() {
		// Flushing first writes pending changes; clearing afterwards detaches every managed
		// instance, so later get calls return new objects.
		entityManager.flush();
		entityManager.clear();
	}

	@Override
	public E get(final I id) {
		return entityManager.find(entityClass, id);
	}

	@Override
	public List<E> getAll(final I... ids) {
		// Delegates with null ordering, so the ids filter is applied without an order by.
		return getAll(null, null, ids);
	}

	@Override
	public List<E> getAll(final String orderBy, final OrderType orderType, final I... ids) {
		return find(orderBy, orderType, ids).getResultList();
	}

	@Override
	public List<E> getAll() {
		return getAll(null, null);
	}

	@Override
	public List<E> getAll(final int start, final int max) {
		return getAll(null, null, start, max);
	}

	@Override
	public List<E> getAll(final String orderBy, final OrderType orderType) {
		// Passing null ids omits the where clause so every row is returned.
		return find(orderBy, orderType, null).getResultList();
	}

	@Override
	public List<E> getAll(final String orderBy, final OrderType orderType, final int start, final int max) {
		// start is the zero-based row offset and max the page size, applied after ordering.
		return find(orderBy, orderType, null).setFirstResult(start).setMaxResults(max).getResultList();
	}

	private TypedQuery<E> find(final String orderBy, final OrderType orderType, final I[] ids) {
		// Example: orderBy "pages" with two ids builds "select e from <class> e where e.<key> in
		// :ids order by e.pages " plus orderType's string form.
		final TypedQuery<E> query = entityManager.createQuery("select e from " + entityClass.getName() + " e"
				+ (ids == null ? "" : " where e." + IEntity.PRIMERY_KEY_NAME + " in :ids")
				+ (orderBy == null ? "" : " order by e." + orderBy + " " + orderType), entityClass);
		return ids == null ? query : query.setParameter("ids", Arrays.asList(ids));
	}

	@Override
	public E load(final I id) {
		return entityManager.getReference(entityClass, id);
	}

	@Override
	public void refresh(final E entity) {
		entityManager.refresh(entity);
	}

	@Override
	public E save(final E entity) {
		// A null id means a new entity: persist manages this very instance; otherwise merge copies
		// its state onto the managed instance and returns that one.
		if (entity.getId() == null) {
			entityManager.persist(entity);
			return entity;
		}
		return entityManager.merge(entity);
	}

	@Override
	public void save(final E... entity) {
		save(Arrays.asList(entity));
	}

	@Override
	public void save(final List<E> entity) {
		for (final E e : entity) {
			save(e);
		}
	}

	@Override
	public void updateOne(final E entityInstance, final String... pro) {
		final ClassMetadata metadata = entityManager.unwrap(Session.class).getSessionFactory().getClassMetadata(entityClass);
		for (final String p : pro) {
			// Issues one bulk update per property, with the value read from the instance through
			// Hibernate metadata; managed instances are not changed, so callers refresh them.
			entityManager.createQuery("update " + entityClass.getName() + " e set e." + p + " = :value where e."
					+ IEntity.PRIMERY_KEY_NAME + " = :id").setParameter("value", metadata.getPropertyValue(entityInstance, p))
					.setParameter("id", entityInstance.getId()).executeUpdate();
		}
	}

	@Override
	public Number count() {
		// Counts the primary key property without distinct, which is the row count.
		return count(IEntity.PRIMERY_KEY_NAME, false);
	}

	@Override
	public Number count(final String entityField, final boolean distinct) {
		return aggregate(distinct ? "count(distinct " : "count(", entityField);
	}

	@Override
	public Number average(final String entityField) {
		return aggregate("avg(", entityField);
	}

	@Override
	public Number sum(final String entityField) {
		return aggregate("sum(", entityField);
	}

	@Override
	public Number max(final String entityField) {
		return aggregate("max(", entityField);
	}

	@Override
	public Number min(final String entityField) {
		return aggregate("min(", entityField);
	}

	private Number aggregate(final String function, final String entityField) {
		// function already holds the opening parenthesis; e.g. "count(distinct " with "title"
		// gives "select count(distinct e.title) from <class> e".
		return entityManager.createQuery("select " + function + "e." + entityField + ") from " + entityClass.getName() + " e",
				Number.class).getSingleResult();
	}
}
