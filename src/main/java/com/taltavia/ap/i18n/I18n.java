/*
 * Resolves text keys through the "lang" resource bundle for a chosen locale, using the JVM default
 * when the locale is null. Until setLocate has run, getLang returns the key itself.
 */
package com.taltavia.ap.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class I18n {
	private ResourceBundle bundle;

	public void setLocate(Locale locale) {
		Locale nowlocale = (locale == null) ? Locale.getDefault() : locale;
		bundle = ResourceBundle.getBundle("lang", nowlocale);
	}

	public String getLang(String code) {
		return (bundle == null) ? code : bundle.getString(code);
	}
}
