package com.renlevia.java.pageobject;

/**
 * Provides a concrete exception when the prescribed browser (target) is not supported.
 * This derives from RuntimeException.
 */
public class UnsupportedBrowserException extends RuntimeException {
    /**
     * Holds the name exactly as given, before upper-casing, so callers see the configured
     * spelling.
     */
    private String browserName = "";
    private static final long serialVersionUID = 1081341434526586696L;

    public UnsupportedBrowserException(String name) {
        browserName = name;
    }

    /**
     * Get the browser name.
     * @return the name of the browser that attempted to be instantiated, such as "crumb"
     */
    public String getBrowserName() {
        return browserName;
    }
}
