package com.renlevia.java.pageobject;

import com.opera.core.systems.OperaDriver;

import java.util.Properties;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.firefox.FirefoxBinary;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.ie.InternetExplorerDriver;

/**
 * Encapsulate instance of Selenium's WebDriver.
 * This class ensures the appropriate web driver is started for the run time configuration.
 * @see {@link org.openqa.selenium.WebDriver}
 *
 */
public class SeleniumWebDriver {
    private static SeleniumWebDriver INSTANCE = null;
    /**
     * Static and shared. setRuntimeProperties replaces it, and config() reloads it when it is null
     * or empty.
     */
    private static Properties config = null;
    private WebDriver webDriver = null;
    private static final String BROWSER_ENV_VAR_NAME = "BROWSER";
    private static final String BROWSER_PROPERTY_NAME = "browser";

    private SeleniumWebDriver(){

    }

    public static SeleniumWebDriver getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new SeleniumWebDriver();
        }
        return INSTANCE;
    }
    /**
     * Returns the WebDriver used by the test automation, starting it when needed.
     *
     * @return WebDriver used by this automation framework.
     */
    public WebDriver webDriver() {
        // Started lazily on first access, and again after destroy() clears it.
        if(null == webDriver) {
            webDriver = startWebDriver();
        }
        return webDriver;
    }

    /**
     * Closes and destroys the web driver
     */
    void destroy() {
        if(null != webDriver) {
            webDriver.quit();
            webDriver = null; // force reacquisition of webDriver on next access
        }
    }

    /**
     * Start the web driver of chosen implementation, e.g., chrome, firefox.
     * @return WebDriver of specified implementation (webdriver)
     * @throws UnsupportedBrowserException if the browser name is unsupported.
     */
    WebDriver startWebDriver() {
        // browser() has already thrown for unknown names, so the default is reached only by a
        // Browser constant without a case here.
        switch(browser()) {
            case CHROME:
                return new ChromeDriver();
            case FIREFOX:
                return new FirefoxDriver(new FirefoxBinary(), null);
            case OPERA:
                return new OperaDriver();
            case IE:
                return new InternetExplorerDriver();
            default:
                throw new UnsupportedBrowserException(browserName());
        }
    }

    /**
     * Get the target browser from the system or config properties.
     * Uses the environment variable BROWSER from the OS in preference to the config properties entry.
     * @return Browser
     * @throws UnsupportedBrowserException when an unsupported browser name is configured
     */
    Browser browser() {
        return Browser.enumOf(browserName());
    }

    /**
     * Utility Method to get the string value of the browser to run tests on.
     * @return browser name as string, e.g., chrome, firefox, opera, ie
     */
    String browserName() {
        // BROWSER in the environment wins over the config entry. With neither set the result is
        // null, and browser() then fails with NullPointerException in enumOf.
        String browserName = System.getenv(BROWSER_ENV_VAR_NAME);
        if(browserName == null) {
            browserName = config().getProperty(BROWSER_PROPERTY_NAME);
        }
        return browserName;
    }

    /**
     * Gets the configuration properties, e.g, 'runtime.properties', loading them when
     * none are set.
     * @return Properties
     * @see Properties
     */
    Properties config() {
        // An empty config, such as one from an empty properties file, is reloaded on every call,
        // and each reload quits the running driver.
        if(config == null || config.isEmpty()) {
            loadRuntimeProperties();
        }
        return config;
    }

    /**
     * Load the runtime properties, e.g. the target browser, from the properties file
     * (e.g. runtime.properties) and stop any running web driver.
     * If the Properties file cannot be loaded, Chrome is used unless a config is
     * manually set using {@link #setRuntimeProperties(Properties)}.
     */
    void loadRuntimeProperties() {
        setRuntimeProperties(configurationManager().runtimeProperties());
        // The new config is set before the driver is quit, so the next webDriver() call starts the
        // browser it names.
        destroy();
    }

    /**
     * Allows changing of the configuration without having to recreate the Page.
     * The target browser is specified in the property ‘browser’.
     * @param props Properties indicating the desired target browser for the web driver and any
     *              other runtime properties.
     */
    void setRuntimeProperties(Properties props) {
        config = props;
    }

    /**
     * Get default ConfigurationManager for the tests, e.g., generic 'runtime.properties' file.
     * @return ConfigurationManager
     */
    ConfigurationManager configurationManager() {
        return ConfigurationManager.getInstance();
    }
}
