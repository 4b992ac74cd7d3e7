package com.renlevia.java.pageobject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton source of runtime properties. The file is read as a classpath resource whose name
 * comes from PAGEOBJECT_PROPERTIES, or runtime.properties when that variable is unset.
 */
public class ConfigurationManager {
    private static final String DEFAULT_PROPERTIES_FILE = "runtime.properties";
    private static final String DEFAULT_BROWSER_NAME = "chrome";
    private static ConfigurationManager INSTANCE = null;

    protected ConfigurationManager() {

    }

    public static ConfigurationManager getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new ConfigurationManager();
        }
        return INSTANCE;
    }

    protected Properties runtimeProperties() {
        Properties props = new Properties();
        InputStream in = runtimePropertiesInputStream();
        if(in == null) {
            // no properties file on the classpath
            return defaultRuntimeProperties();
        }
        try(in) {
            // A read failure discards any keys already loaded and falls back to the defaults, so
            // the browser becomes chrome.
            props.load(in);
        } catch(IOException e) {
            System.out.println("IOException loading runtime.properties: " + e.getMessage());
            System.out.println("Defaulting to chrome");
            props = defaultRuntimeProperties();
        }
        return props;
    }

    /**
     * Return the name of the properties file containing the test runtime configuration
     * (e.g., browser).
     * @return filename of runtime properties file (default: runtime.properties).
     */
    String runtimePropertiesFilePath() {
        String path = System.getenv("PAGEOBJECT_PROPERTIES");
        // The value is a classpath resource name, not a file system path.
        return (path == null) ? DEFAULT_PROPERTIES_FILE : path;
    }

    /**
     * Obtain an InputStream for the runtime properties file from the current thread's classloader.
     * @return InputStream from the current thread's classloader, or null if the file is not found.
     */
    InputStream runtimePropertiesInputStream() {
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(runtimePropertiesFilePath());
    }

    /**
     * Produce a Properties object with default values that allow the framework to function.
     * @return Properties object with default values for the configuration.
     */
    Properties defaultRuntimeProperties() {
        Properties props = new Properties();
        // Only the browser key is defaulted. A file that exists but lacks this key is used as is.
        props.put("browser", DEFAULT_BROWSER_NAME);
        return props;
    }
}
