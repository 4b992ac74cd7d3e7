/*
 * Checks browser configuration without starting a browser: how browser names are looked up, and
 * which browser is used when no properties file is present.
 */
package com.renlevia.java.pageobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ConfigurationTest {
    @Test
    public void browserNamesIgnoreCaseAndAnUnknownNameIsKept() {
        assertEquals(Browser.FIREFOX, Browser.enumOf("Firefox"));
        // An unknown name throws, and the exception keeps the name exactly as it was passed, with
        // its case unchanged.
        UnsupportedBrowserException unknown =
                assertThrows(UnsupportedBrowserException.class, () -> Browser.enumOf("Crumb"));
        assertEquals("Crumb", unknown.getBrowserName());
    }

    @Test
    public void withoutAPropertiesFileTheBrowserIsChrome() {
        assertEquals("chrome", ConfigurationManager.getInstance().runtimeProperties().getProperty("browser"));
    }
}
