/*
 * Checks which text I18n gives for a key before and after a locale is chosen.
 */
package com.taltavia.ap.i18n;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class I18nTest {

	@Test
	public void givesTheTextOfTheLocaleOrTheCodeBeforeSetLocate() {
		// The default locale is JVM-wide, so it is restored in finally for other tests.
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			I18n i18n = new I18n();
			assertEquals("hello", i18n.getLang("hello"));
			i18n.setLocate(Locale.TAIWAN);
			assertEquals("你好", i18n.getLang("hello"));
			i18n.setLocate(Locale.FRANCE);
			assertEquals("Hello", i18n.getLang("hello"));
			Locale.setDefault(Locale.TAIWAN);
			// A null locale falls back to the JVM default, here Taiwan.
			i18n.setLocate(null);
			assertEquals("你好", i18n.getLang("hello"));
		} finally {
			Locale.setDefault(saved);
		}
	}
}
