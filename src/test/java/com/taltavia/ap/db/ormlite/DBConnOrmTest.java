/*
 * Checks the ways DBConnOrm builds an ORMLite connection source (by explicit settings, by a name
 * and database kind, and from a JNDI pool) using in-memory HSQLDB, and that its close helpers
 * close JDBC resources. One shared helper writes and reads through each source.
 */
package com.taltavia.ap.db.ormlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.db.HsqldbDatabaseType;
import com.j256.ormlite.db.MysqlDatabaseType;
import com.j256.ormlite.db.OracleDatabaseType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.Test;

public class DBConnOrmTest {

	/**
	 * Minimal mapped table; ORMLite needs the public no-argument constructor to build the rows it
	 * reads back.
	 */
	public static class Item {
		@DatabaseField(id = true)
		int id;
		@DatabaseField
		String name;

		public Item() {
		}

		Item(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * Creates the table, stores two rows, checks count and lookup, then closes the source, so each
	 * source passed in is used only once.
	 */
	private static void writeAndRead(ConnectionSource cs) throws Exception {
		TableUtils.createTable(cs, Item.class);
		Dao<Item, Integer> dao = DaoManager.createDao(cs, Item.class);
		dao.create(new Item(1, "one"));
		dao.create(new Item(2, "two"));
		assertEquals(2, dao.countOf());
		assertEquals("two", dao.queryForId(2).name);
		cs.close();
	}

	@Test
	public void connectsByTheGivenSettings() throws Exception {
		ConnectionSource hsql = DBConnOrm.getConnection("hsql", "org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:given", "SA", "");
		assertTrue(hsql.getDatabaseType() instanceof HsqldbDatabaseType);
		writeAndRead(hsql);
		// The kind is matched without regard to case and a null driver is accepted; the Oracle
		// type runs here on HSQLDB in its Oracle syntax mode.
		ConnectionSource oracle = DBConnOrm.getConnection("Oracle", null, "jdbc:hsqldb:mem:ora;sql.syntax_ora=true", "SA", "");
		assertTrue(oracle.getDatabaseType() instanceof OracleDatabaseType);
		writeAndRead(oracle);
		// Only the type is checked for MySQL, so no server has to be reachable.
		ConnectionSource mysql = DBConnOrm.getConnection("MYSQL", null, "jdbc:mysql://localhost:3306/shop", "u", "p");
		assertTrue(mysql.getDatabaseType() instanceof MysqlDatabaseType);
		// An unknown kind gives null rather than an exception.
		assertNull(DBConnOrm.getConnection("sqlite", null, "jdbc:hsqldb:mem:other", "SA", ""));
	}

	@Test
	public void connectsByDatabaseNameThroughDBConfig() throws Exception {
		writeAndRead(DBConnOrm.getConnection("named", "hsql"));
	}

	@Test
	public void connectsThroughTheContainersPool() throws Exception {
		// The shared memory context lets the code under test see the binding made here through its
		// own InitialContext.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		JDBCDataSource ds = new JDBCDataSource();
		ds.setUrl("jdbc:hsqldb:mem:pool");
		ds.setUser("SA");
		// Bound under java:comp/env/jdbc/, which getPoolConnection must prefix to the bare name
		// pool for the lookup to succeed.
		new InitialContext().bind("java:comp/env/jdbc/pool", ds);
		writeAndRead(DBConnOrm.getPoolConnection("pool", "HSQL"));
		assertNull(DBConnOrm.getPoolConnection("missing", "HSQL"));
	}

	@Test
	public void closesJdbcResourcesAndIgnoresNull() throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:close", "SA", "");
		PreparedStatement stmt = conn.prepareStatement("VALUES 1");
		ResultSet rs = stmt.executeQuery();
		DBConnOrm.close(rs);
		DBConnOrm.close(stmt);
		DBConnOrm.close(conn);
		assertTrue(rs.isClosed() && stmt.isClosed() && conn.isClosed());
		// Null arguments of each type are ignored without an exception.
		DBConnOrm.close((Connection) null);
		DBConnOrm.close((PreparedStatement) null);
		DBConnOrm.close((ResultSet) null);
	}
}
