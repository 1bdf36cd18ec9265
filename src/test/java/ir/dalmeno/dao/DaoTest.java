/*
 * Exercises the DAO against an in-memory H2 database whose schema Hibernate creates from Book and
 * Shelf. One EntityManager is shared by all tests. Each test instance opens a transaction and
 * saves three books, and @After rolls it back so no test's writes reach the next.
 */
package ir.dalmeno.dao;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import ir.dalmeno.dao.api.BaseDao;
import ir.dalmeno.dao.cons.OrderType;
import ir.dalmeno.dao.impl.AbstractCdiDao;

import javax.persistence.Entity;
import javax.persistence.EntityManager;

import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.Test;

@Entity
class Book extends BaseDao<Long> {
	String title;
	Integer pages;

	/**
	 * A no-argument constructor that Hibernate uses to instantiate loaded rows.
	 */
	Book() {
	}

	Book(final String title, final Integer pages) {
		this.title = title;
		this.pages = pages;
	}
}

@Entity
class Shelf extends BaseDao<Integer> {
}

public class DaoTest {
	static final EntityManager EM = new Configuration().addAnnotatedClass(Book.class).addAnnotatedClass(Shelf.class)
			.setProperty("hibernate.connection.url", "jdbc:h2:mem:t").setProperty("hibernate.hbm2ddl.auto", "create")
			.buildSessionFactory().createEntityManager();
	final AbstractCdiDao<Book, Long> dao = new AbstractCdiDao<Book, Long>() {
	};
	/**
	 * Saved in this order: a (title "a", 3 pages), b ("B", 1), c ("a", 2).
	 */
	final Book a = new Book("a", 3), b = new Book("B", 1), c = new Book("a", 2);
	{
		dao.setEntityManager(EM);
		EM.getTransaction().begin();
		dao.save(a, b);
		dao.save(asList(c));
	}

	@After
	public void rollback() {
		EM.getTransaction().rollback();
	}

	@Test
	public void saveUpdateOneRefreshFlushAndClear() {
		final Book copy = new Book("d", 4);
		copy.setId(a.getId());
		dao.updateOne(copy, "title");
		dao.refresh(a);
		// Only title was updated to "d", so after refresh pages is still 3.
		assertEquals("d3", a.title + a.pages);
		// copy carries a's id, so save merges it onto the managed a and returns a, taking pages 4.
		assertSame(a, dao.save(copy));
		dao.flushAndClear();
		final Book found = dao.get(a.getId());
		assertNotSame(a, found);
		// Within one persistence context, load returns the instance that get already loaded.
		assertSame(found, dao.load(a.getId()));
		assertEquals(4, (int) found.pages);
	}

	@Test
	public void getAllAndFindByExample() {
		assertEquals(asList(b, c), dao.getAll(1, 2));
		assertEquals(asList(a, c), dao.getAll(a.getId(), c.getId()));
		assertEquals(asList(b, c, a), dao.getAll("pages", OrderType.ASC));
		// Descending pages gives a, c, b; offset 1 with size 1 leaves c.
		assertEquals(asList(c), dao.getAll("pages", OrderType.DESC, 1, 1));
		assertEquals(asList(c, a), dao.getAll("pages", OrderType.ASC, a.getId(), c.getId()));
		// With ignoreCase, title "A" matches both "a" books, and pages 2 narrows it to c.
		assertEquals(asList(c), dao.findByExample(new Book("A", 2), true));
		assertEquals(asList(), dao.findByExample(new Book("b", null), false));
	}

	@Test
	public void aggregatesAndDelete() {
		// Distinct titles "a" and "B" give 2; pages 3, 1 and 2 give average 2.0, sum 6, max 3 and
		// min 1.
		assertEquals("[2, 3, 2.0, 6, 3, 1]", asList(dao.count("title", true), dao.count("title", false),
				dao.average("pages"), dao.sum("pages"), dao.max("pages"), dao.min("pages")).toString());
		dao.flushAndClear();
		dao.delete(a, b);
		dao.deleteByIDs(c.getId());
		dao.save(new Book("d", 4));
		// The three seeded books are gone, and only the newly saved one remains.
		assertEquals(1, dao.count().intValue());
		dao.deleteAll();
		assertEquals(0, dao.count().intValue());
	}

	@Test
	public void entityTypesKeepOwnTablesAndIdTypes() {
		// A second anonymous subclass checks that the entity class and the Integer id type are
		// resolved per DAO.
		final AbstractCdiDao<Shelf, Integer> shelves = new AbstractCdiDao<Shelf, Integer>() {
		};
		shelves.setEntityManager(EM);
		final Integer id = shelves.save(new Shelf()).getId();
		assertNotNull(shelves.get(id));
	}
}
