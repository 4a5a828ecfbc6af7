/*
 * Database type names that the connection factories accept to choose an SQL dialect.
 */
package com.taltavia;

public  interface Cons {
	public static final String ORACLE="ORACLE";
	public static final String HSQL="HSQL";
	public static final String MYSQL="MYSQL";
}
