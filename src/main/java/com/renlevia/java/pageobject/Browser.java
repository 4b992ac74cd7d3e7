package com.renlevia.java.pageobject;

/**
 * Enumerate the names of the browsers that can be used by the automation framework.
 * @see ConfigurationManager
 */
public enum Browser {
    CHROME, FIREFOX, IE, OPERA;

    /**
     * Produce an instance of the named browser, or throw an exception for an
     * unrecognized or unsupported name.
     * @param  name of the browser
     * @return instance of enum, e.g., Browser.CHROME
     * @throws UnsupportedBrowserException when browser name is not supported for automation testing.
     */
    public static Browser enumOf(String name) {
        try {
            // Matching ignores case, so "Firefox" gives FIREFOX. A null name throws
            // NullPointerException here, not UnsupportedBrowserException.
            return valueOf(name.toUpperCase());
        } catch(IllegalArgumentException unsupportedBrowserName) {
            throw new UnsupportedBrowserException(name);
        }
    }
}
