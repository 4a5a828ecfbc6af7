/*
 * Builds ORMLite ConnectionSource objects for Oracle, MySQL or HSQLDB, either over a pooled
 * DataSource found through JNDI or over a direct JDBC URL. That URL comes from DBConfig.properties
 * or from the caller. Each factory compares type case-insensitively against the Cons names. A null
 * or unmatched type, or any caught exception or Error, returns null after printing a stack trace,
 * so callers must check for null. The factories are synchronized on the class, which also guards
 * the cached prop.
 */
package com.taltavia.ap.db.ormlite;

import com.taltavia.Cons;
import com.taltavia.ap.db.DbProperties;
import com.j256.ormlite.db.HsqldbDatabaseType;
import com.j256.ormlite.db.MysqlDatabaseType;
import com.j256.ormlite.db.OracleDatabaseType;
import com.j256.ormlite.jdbc.DataSourceConnectionSource;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DBConnOrm {
	
	/**
	 * Matching uses equalsIgnoreCase, so these lowercase names select the same dialects as the
	 * Cons constants.
	 */
	public static final String oracle = "oracle";
	public static final String hsql = "hsql";
	public static final String mysql = "mysql";	
	
	private static Properties prop;


	public static synchronized ConnectionSource getPoolConnection(String db, String type) {
		try {
			Context ctx = new InitialContext();
			// Example: db "sales" looks up java:comp/env/jdbc/sales in the component's naming
			// environment.
			String jndi_name = "java:comp/env/jdbc/" + db;
			DataSource ds = (DataSource) ctx.lookup(jndi_name);
			ConnectionSource connectionSource = null;			
			// Each branch returns at once; when none matches, control falls through to return
			// null.
			if (type != null && type.equalsIgnoreCase(Cons.ORACLE)) {				
				connectionSource = new DataSourceConnectionSource(ds, new OracleDatabaseType());		
				return connectionSource;
			}if (type != null && type.equalsIgnoreCase(Cons.MYSQL)) {				
				connectionSource = new DataSourceConnectionSource(ds, new MysqlDatabaseType());		
				return connectionSource;
			} if (type != null && type.equalsIgnoreCase(Cons.HSQL)) {
				connectionSource = new DataSourceConnectionSource(ds, new HsqldbDatabaseType());
				return connectionSource;
			}
			
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}  catch (Error e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static synchronized ConnectionSource getConnection(String db, String type) {
		try {
			// The properties are loaded once and cached. If loading fails, prop stays null, the
			// next line's NullPointerException is caught, and the load is retried on the next
			// call.
			if(prop == null) {
				prop = new DbProperties().getDbProperties();
			}
			String driver = prop.getProperty("driver");
			String url =  prop.getProperty("url")+db;
			String username =  prop.getProperty("username");
			String password = prop.getProperty("password");
			ConnectionSource connectionSource = null;
			if (type != null && type.equalsIgnoreCase(Cons.ORACLE)) {
				connectionSource = new JdbcConnectionSource(url, username, password, new OracleDatabaseType());	
				return connectionSource;
			}if (type != null && type.equalsIgnoreCase(Cons.MYSQL)) {
				connectionSource = new JdbcConnectionSource(url, username, password, new MysqlDatabaseType());	
				return connectionSource;
			}if (type != null && type.equalsIgnoreCase(Cons.HSQL)) {
				connectionSource = new JdbcConnectionSource(url, username, password, new HsqldbDatabaseType());			
				return connectionSource;
			}
			
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
        }  catch (Error e) {
        	e.printStackTrace();
        }		
		return null;	
	}
	
	/**
	 * Same dialect selection, but the URL and credentials come straight from the caller, bypassing
	 * DBConfig.properties and prop.
	 */
	public static synchronized ConnectionSource getConnection(String type, String jdbc_driver, String url,
			String username, String password) {
		try {
			ConnectionSource connectionSource = null;
			if (type != null && type.equalsIgnoreCase(Cons.ORACLE)) {
				connectionSource = new JdbcConnectionSource(url, username, password,
						new OracleDatabaseType());
				return connectionSource;
			} if (type != null && type.equalsIgnoreCase(Cons.MYSQL)) {
				connectionSource = new JdbcConnectionSource(url, username, password,
						new MysqlDatabaseType());
				return connectionSource;
			} if (type != null && type.equalsIgnoreCase(Cons.HSQL)) {
				connectionSource = new JdbcConnectionSource(url, username, password,
						new HsqldbDatabaseType());
				return connectionSource;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /**
     * Null-safe close helpers for raw JDBC objects. A SQLException on close is printed and
     * swallowed, so cleanup code can call them one after another.
     */
    public static void close(Connection conn) {
    	try {
            if (conn != null) conn.close();
        }catch(SQLException sqle) { sqle.printStackTrace();}

    }
    public static void close(PreparedStatement stmt){
        try {
            if (stmt != null) stmt.close();
        }catch(SQLException sqle) { sqle.printStackTrace();}      
    }
    public static void close(ResultSet rs){
        try {
            if (rs != null) rs.close();
        }catch(SQLException sqle) { sqle.printStackTrace();}     
    }    
}
