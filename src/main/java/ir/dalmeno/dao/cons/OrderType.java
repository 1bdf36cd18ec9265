package ir.dalmeno.dao.cons;

/**
 *
 *         search sort type
 */
public enum OrderType {

	/**
	 * Sort direction for the orderBy overloads of IDao.getAll.
	 */
	ASC, DESC
}
