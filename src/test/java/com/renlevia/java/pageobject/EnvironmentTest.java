/*
 * Checks that the BROWSER environment variable decides which driver is built, even though the
 * runtime properties still report the browser from the named file.
 */
package com.renlevia.java.pageobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * Runs in its own JVM with BROWSER=Kiwi and PAGEOBJECT_PROPERTIES=crumb.properties (see pom.xml).
 */
public class EnvironmentTest {
    @Test
    public void browserVariableWinsOverTheFileThatPageobjectPropertiesNames() {
        assertEquals("Crumb", ConfigurationManager.getInstance().runtimeProperties().getProperty("browser"));
        // Asking for the driver fails on Kiwi, the environment's name, not on Crumb, the file's
        // name.
        UnsupportedBrowserException unsupported =
                assertThrows(UnsupportedBrowserException.class, () -> new Page().webDriver());
        assertEquals("Kiwi", unsupported.getBrowserName());
    }
}
