/*
 * Loads DBConfig.properties from this class's package on the classpath. If the resource is missing
 * or cannot be read, it prints a stack trace and returns null.
 */
package com.taltavia.ap.db;

import java.util.Properties;

public class DbProperties {

	public Properties getDbProperties(){
		Properties prop = new Properties();
		try {
			prop.load(this.getClass().getResourceAsStream("DBConfig.properties"));
			return prop;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	

}
