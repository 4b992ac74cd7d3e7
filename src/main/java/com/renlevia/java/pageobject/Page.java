package com.renlevia.java.pageobject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Alert;
import org.openqa.selenium.By;
import org.openqa.selenium.NoAlertPresentException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * This class is the superclass for any page of a web application that is addressed in test cases.
 * It is best to use the Page Object pattern to model the structure of a web site. This class
 * helps by providing a generic representation of a page. In test cases and other Page Objects
 * you can use a Page object to handle a generic page for which you don't provide a full page-
 * specific Page Object. If the Page is further treated by test automation, a specific Page
 * Object should be created and used by the test cases.
 *
 * The web driver is started on first use and is available as obj.webDriver(). The web driver
 * always represents the current page (the page that is in the focus of the browser). Stopping
 * the web driver should be made in the last Test Suite, Test Case or other final method of the
 * test code.
 *
 * This class also provides “utility” methods to address the current page in the browser.
 */
public class Page {
    /**
     * access to the web driver
     */
    protected WebDriver webDriver = null;

    /**
     * encapsulant of Selenium's WebDriver
     */
    protected SeleniumWebDriver seleniumWebDriver = null;

    /**
     * the URL of this page
     */
    protected String url = null;

    /**
     * a default WebDriverWait for this page. This can be used to wait for an
     * element to appear within a predefined timeframe.
     */
    protected WebDriverWait webDriverWait = null;

    // Methods starting the web driver and fixating it into the Page object.

    /**
     * Returns the web driver used by this page object.
     *
     * The web driver is not created until webDriver() is called the first time.
     * A web driver can also be given to a page object using the setWebDriver() method.
     *
     * @return the web driver used by this page object
     */
    public WebDriver webDriver() {
        // Cached after the first call. If the shared SeleniumWebDriver later starts a new driver,
        // this page keeps the old one until quit() clears the field or setWebDriver replaces it.
        if(null == webDriver) {
            webDriver = seleniumWebDriver().webDriver();
        }
        return webDriver;
    }

    /**
     * Maps a WebDriver to the webdriver field of this Page. You can call this method in a Page
     * object if you get a WebDriver some other way, in order to use it and the other functionality
     * of the Page class universally with different test scenarios in your test automation.
     * @param webDriver an instance of the WebDriver to be associated with this Page.
     */
    void setWebDriver(WebDriver webDriver) {
        // The shared SeleniumWebDriver is not told about this driver, so quit() still destroys the
        // shared driver rather than this one.
        this.webDriver = webDriver;
    }

    /**
     * Returns the WebDriverWait of this page, creating it based on the current web driver
     * on first use.
     *
     * @see org.openqa.selenium.support.ui.WebDriverWait
     *
     * Use this method (whenever possible) to wait for something to happen
     * on the web page.
     * The following example will wait for the page element 'TheElement'
     * within 10 seconds, and if the element does not show up it continues:
     *
     * <pre>
     * try {
     *     webDriverWait(10).until(
     *          ExpectedConditions.presenceOfElementLocated(
     *                  By.xpath("//span[@id='TheElement']")));
     *     // do something
     * } catch(TimeoutException e) {
     *     // continue
     * }
     * </pre>
     *
     * @param timeoutInSeconds how long to wait for the condition to be true (in seconds);
     * only used when the WebDriverWait is created
     * @return a WebDriverWait object
     */
    WebDriverWait webDriverWait(long timeoutInSeconds) {
        // The timeout is fixed when the wait is first built. Later calls reuse it and ignore
        // timeoutInSeconds: webDriverWait(10) followed by webDriverWait(30) still waits 10
        // seconds. The wait stays bound to the driver current at its creation until quit().
        if(webDriverWait == null) {
            webDriverWait = new WebDriverWait(webDriver(), timeoutInSeconds);
        }
        return webDriverWait;
    }

    /**
     * Sets a specific WebDriverWait object for this page.
     * @see org.openqa.selenium.support.ui.WebDriverWait
     * @param webDriverWait WebDriverWait to be utilized for this page.
     */
    void setWebDriverWait(WebDriverWait webDriverWait) {
        // Besides quit(), replacing the cached wait is the only way to change its timeout after first use.
        this.webDriverWait = webDriverWait;
    }

    /**
     * Closes the current window.
    */
    public void close() {
        // Closes only the focused window. The driver session keeps running; quit() ends it.
        webDriver().close();
    }

    /**
     * Quits the webdriver.
     *
     * @see org.openqa.selenium.WebDriver
     */
    public void quit() {
        // Destroys the driver shared by every Page through the SeleniumWebDriver singleton. Other
        // Page objects keep their own cached reference to the quit driver.
        seleniumWebDriver().destroy();
        webDriver = null; // force reacquisition of webDriver on next access
        webDriverWait = null; // and of a wait bound to the new driver
    }

    /**
     * Navigates to the URL known by the Page object. This method may be
     * used to navigate to the start page of the web site/application.
     * @see org.openqa.selenium.WebDriver#get(String)
     */
    public void open() {
        // url is null unless a subclass assigns it; this class never sets it.
        webDriver().get(url);
    }

    /**
     * Get the title of the current Web page title.
     * @return title of this current page.
     */
    public String title() {
        return webDriver().getTitle();
    }

    /**
     * Switches to the window represented by the handle.
     * @param handle String identifying which page to switch to.
     * @see org.openqa.selenium.WebDriver.TargetLocator#window(String)
     */
    public void switchToWindow(String handle){
        webDriver().switchTo().window(handle);
    }

    /**
     * Switches to the frame by the name.
     * @param name String indicating which frame to switch to.
     */
    public void switchToFrame(String name) {
        webDriver().switchTo().frame(name);
    }

    /**
     * Loads a new web page by URL.
     * @param url URL to navigate to.
     * @throws MalformedURLException if the URL cannot be parsed.
     */
    public void navigateTo(String url) throws MalformedURLException {
        // A string without a protocol, such as "example.com/page", fails URL parsing here before
        // the browser is touched.
        navigateTo(new URL(url));
    }

    /**
     * Loads a new web page in the current browser window by URL.
     * @param url URL to navigate to.
     * @see org.openqa.selenium.WebDriver.Navigation#to(URL)
     */
    public void navigateTo(URL url) {
        webDriver().navigate().to(url);
    }

    /**
     * Move back a single page in the browser’s previous URL history.
     * @see org.openqa.selenium.WebDriver.Navigation#back()
     */
    public void back() {
        webDriver().navigate().back();
    }

    /**
     * Move a single "item" forward in the browser’s previous URL history.
     * @see org.openqa.selenium.WebDriver.Navigation#forward()
     */
    public void forward() {
        webDriver().navigate().forward();
    }

    /**
     * Refresh the current page.
     * @see org.openqa.selenium.WebDriver.Navigation#refresh()
     */
    public void refresh() {
        webDriver().navigate().refresh();
    }

    /**
     * Returns a handle to the current window, e.g., for switching to it.
     * @return a handle to the current window.
     * @see org.openqa.selenium.WebDriver#getWindowHandle()
     */
    public String handle() {
        return webDriver().getWindowHandle();
    }

    /**
     * Returns a set of handles to all open windows, e.g., for switching to a window in
     * the set.
     * @return the set of handles to all open windows.
     * @see org.openqa.selenium.WebDriver#getWindowHandles()
     */
    public Set<String> handles() {
        return webDriver().getWindowHandles();
    }

    /**
     * Returns the URL the browser is currently displaying.
     * @return the URL of the page currently loaded in the browser
     * @see org.openqa.selenium.WebDriver#getCurrentUrl()
     */
    public String currentUrl() {
        return webDriver().getCurrentUrl();
    }

    /**
     * Returns the URL of this page.
     * @return the URL of this page
     */
    public String pageUrl() {
        return url;
    }

    // Methods for generic waiting operation.

    /**
     * Wait indefinitely for the web driver. This is equivalent to WebDriver.wait() with
     * no parameters.
     * @see WebDriver#wait() with no parameters
     * @throws Exception when webDriver().wait fails.
     */
    public synchronized void waitForever() throws Exception {
        // Zero milliseconds and zero nanoseconds mean no timeout for Object.wait.
        waitForTimeout(0, 0);
    }

    /**
     * Wait for the web driver for a specific amount of time.
     *
     * A ‘timeoutInMillis’ of zero waits indefinitely.
     * @param timeoutInMillis - how long we will wait before interrupting, in milliseconds.
     * @see webDriver().wait(long) (as implemented in java.lang.Object)
     * @throws Exception when webDriver().wait fails.
     */
    public synchronized void waitForTimeout(long timeoutInMillis) throws Exception {
        waitForTimeout(timeoutInMillis, 0);
    }

    /**
     * Wait for the web driver for a specific amount of time.
     * @param timeoutInMillis how long we will wait before interrupting, in milliseconds.
     * @param nanos - additional time, in nanoseconds, in the range 0-999999.
     * @see webDriver().wait(long, int) (as implemented in java.lang.Object)
     * @throws Exception if webDriver().wait fails
     */
    public synchronized void waitForTimeout(long timeoutInMillis, int nanos) throws Exception {
        try {
            // An interrupt is swallowed and simply ends the wait early, so callers cannot tell it
            // from a timeout. Every other exception is rethrown unchanged.
            synchronized(webDriver()) {
                webDriver().wait(timeoutInMillis, nanos);
            }
        } catch(InterruptedException interrupted) {
            // ignore
        } catch(Exception e) {
            throw e;
        }
    }

    // Methods for implicit waiting. These will apply for the entire time during which the web driver is
    // alive. They only need to be executed once.

    /**
     * Wait for the web driver to apply the specified wait with timeout. Whenever anything is searched
     * for (Web element) by using the find-methods in WebDriver, then the wait-operation
     * will wait this long at maximum before throwing NoSuchElementException if the element is not found
     * before that.
     *
     * The wait settings remain during the whole life of the web driver (session)
     * @param interval - how long we will wait before NoSuchElementException is thrown
     * @param unit TimeUnit
     * @see org.openqa.selenium.WebDriver.Timeouts#implicitlyWait(long, TimeUnit)
     * @return an object allowing you to override the settings for page load timeout, script
     * timeout or async script timeout.
     */
    public WebDriver.Timeouts implicitlyWait(long interval, TimeUnit unit) {
        // Applies to the whole driver session and so to every Page sharing it. Each failing
        // element() lookup then takes up to this long before throwing.
        return webDriver().manage().timeouts().implicitlyWait(interval, unit);
    }

    /**
     * Utility method to find a WebElement with specified id attribute
     * and click on it. Errors if the element is not found. This method uses Locator.ID.
     * @param id ID of the WebElement
     * @throws Exception when WebElement cannot perform its click method
     */
    public void click(String id) throws Exception {
        element(id).click();
    }

    /**
     * Utility method to find a WebElement that matches the specified Locator and locator value,
     * and click on it.
     * @param locator Locator enum, e.g., Locator.ID, Locator.CLASS_NAME.
     * @param locatorValue String containing the value appropriate for the locator.
     * @throws Exception when WebElement cannot perform its click method.
     */
    public void click(Locator locator, String locatorValue) throws Exception {
        element(locator, locatorValue).click();
    }

    /**
     * Utility method to find a WebElement with specified id attribute
     * and return its text. Errors if the element is not found. This method uses Locator.ID.
     * @param id ID of the WebElement
     * @return the text of the element.
     * @throws Exception when WebElement cannot perform its getText method
     */
    public String getText(String id) throws Exception {
        return element(id).getText();
    }

    /**
     * Utility method to find a WebElement that matches the specified Locator and locator value,
     * and get its text.
     * @param locator Locator enum, e.g., Locator.ID, Locator.CLASS_NAME.
     * @param locatorValue String containing the value appropriate for the locator.
     * @return the text of the element.
     * @throws Exception when WebElement cannot perform its getText method
     */
    public String getText(Locator locator, String locatorValue) throws Exception {
        return element(locator, locatorValue).getText();
    }

    /**
     * Utility method to simplify selection from a drop down list in a web page.
     * This method assumes the identifying ID is unique for the select and the search
     * key is unique within the set of options in the select.
     *
     * Clicks the first option whose text matches the search key.
     * Not case sensitive.
     *
     * @param selectId ID of the select to choose from.
     * @param key String value to search for in the options of the select.
     */
    public void select(String selectId, String key) {
        select(Locator.ID, selectId, key);
    }

    /**
     * Utility method to simplify selection from a drop down list in a web page.
     * This method assumes the locator is unique for the select and the search
     * key is unique within the set of options in the select.
     *
     * Clicks the first option whose text matches the search key.
     * Not case sensitive.
     *
     * @param locator Locator enum
     * @param locatorValue String containing value appropriate to locator
     * @param key String value to search for in the options of the select.
     */
    public void select(Locator locator, String locatorValue, String key) {
        WebElement select = element(locator, locatorValue);
        // The xpath "*" matches only direct children of the select, so options nested in an
        // optgroup are not seen.
        List<WebElement> options = select.findElements(By.xpath("*"));
        for(WebElement option : options) {
            // The whole visible text must match, ignoring case, not a substring. Only the first
            // match is clicked, and no match clicks nothing and raises no error.
            if(option.getText().equalsIgnoreCase(key)) {
                option.click();
                break;
            }
        }
    }

    /**
     * Utility method returns the selected option from a drop down list (web element 'select').
     * This method assumes the identifying ID is unique for the select.
     * Use this method when writing a validation step to ensure the application state
     * updates the select properly.
     * @param id - id of the web element 'select'.  There should be only one.
     * @return the web element 'option' that is selected, or the first option if none is.
     */
    public WebElement selectedOption(String id) {
        return selectedOption(Locator.ID, id);
    }

    /**
     * Utility method returns the selected option from a drop down list (web element 'select').
     * This method assumes the locator is unique for the select.
     * Use this method when writing a validation step to ensure the application state
     * updates the select properly.
     * @param locator Locator enum
     * @param locatorValue String containing value appropriate to locator
     * @return the web element 'option' that is selected, or the first option if none is.
     */
    public WebElement selectedOption(Locator locator, String locatorValue) {
        WebElement select = element(locator, locatorValue);
        // Same direct-children scan as in select().
        List<WebElement> options = select.findElements(By.xpath("*"));
        for(WebElement option : options) {
            if(option.isSelected()) {
                return option;
            }
        }
        // With nothing selected the first child is returned. A select with no children throws
        // IndexOutOfBoundsException here.
        return options.get(0);
    }

    /**
     * Utility method to find a web element 'input' with specified id attribute
     * and type a value into it.
     * @param id ID of the WebElement
     * @param text String containing value to send to the input
     * @throws Exception if WebElement's sendKeys method fails
     */
    public void typeInto(String id, String text) throws Exception {
        element(id).sendKeys(text);
    }

    /**
     * Utility method to find a web element 'input' and type a value into it.
     * @param locator Locator enum, e.g., Locator.ID, Locator.CLASS_NAME
     * @param locatorValue String value corresponding to locator type
     * @param text String value to type into the input
     * @throws Exception when WebElement's sendKeys method fails
     */
    public void typeInto(Locator locator, String locatorValue, String text) throws Exception {
        element(locator, locatorValue).sendKeys(text);
    }

    /**
     * Utility method to find the web element with the specified id attribute.
     * Throws NoSuchElementException if the element is not found.
     * This method uses Locator.ID.
     */
    public WebElement element(String id) {
        // Fails at once with NoSuchElementException unless an implicit wait was set through
        // implicitlyWait().
        return webDriver().findElement(By.id(id));
    }

    /**
     * Utility method to find the web element that matches the specified locator and value.
     * Throws NoSuchElementException if the element is not found.
     * @param locator Locator enum, e.g., Locator.ID, Locator.CLASS_NAME
     * @param value String containing value appropriate for locator type
     * @return WebElement
     */
    public WebElement element(Locator locator, String value) {
        WebElement element = null;
        // A null locator throws NullPointerException at the switch. The default is reached only by
        // a constant without a case and treats the value as an ID.
        switch(locator) {
            case ID:
                element = webDriver().findElement(By.id(value));
                break;
            case CLASS_NAME:
                element = webDriver().findElement(By.className(value));
                break;
            case CSS_SELECTOR:
                element = webDriver().findElement(By.cssSelector(value));
                break;
            case LINK_TEXT:
                element = webDriver().findElement(By.linkText(value));
                break;
            case NAME:
                element = webDriver().findElement(By.name(value));
                break;
            case TAG_NAME:
                element = webDriver().findElement(By.tagName(value));
                break;
            case PARTIAL_LINK_TEXT:
                element = webDriver().findElement(By.partialLinkText(value));
                break;
            case XPATH_EXPRESSION:
                element = webDriver().findElement(By.xpath(value));
                break;
            default:
                element = webDriver().findElement(By.id(value));
        }
        return element;
    }

    /**
     * Utility method to get a list of web elements for the specified locator
     * and value. All elements that match the locator and value are returned in a list.
     * @param locator Locator enum, e.g., Locator.ID, Locator.CLASS_NAME
     * @param value String locator value, e.g., "//table/tr/td/span" for Locator.XPATH_EXPRESSION
     * @return a list of WebElements specified by the By.<X> method.
     */
    public List<WebElement> elements(Locator locator, String value) {
        List<WebElement> elements = null;
        // NAME has no case here and is handled by the default, which uses By.name. findElements
        // returns an empty list rather than throwing when nothing matches.
        switch(locator) {
            case ID:
                elements = webDriver().findElements(By.id(value));
                break;
            case CLASS_NAME:
                elements = webDriver().findElements(By.className(value));
                break;
            case CSS_SELECTOR:
                elements = webDriver().findElements(By.cssSelector(value));
                break;
            case LINK_TEXT:
                elements = webDriver().findElements(By.linkText(value));
                break;
            case TAG_NAME:
                elements = webDriver().findElements(By.tagName(value));
                break;
            case PARTIAL_LINK_TEXT:
                elements = webDriver().findElements(By.partialLinkText(value));
                break;
            case XPATH_EXPRESSION:
                elements = webDriver().findElements(By.xpath(value));
                break;
            default:
                elements = webDriver().findElements(By.name(value));
        }
        return elements;
    }

    /**
     * Utility method prevents use of webDriverWait with lots of ExpectedConditions classes
     * where latency is required for a WebElement to appear within a matter of seconds.
     *
     * Warning: Do not call this method when an exception is desired for use by the caller
     * in case of a non-existent element, an absent element or a hidden element.
     * In those cases, use webDriverWait directly and catch the thrown exceptions.
     * This method uses Locator.ID.
     *
     * @see org.openqa.selenium.support.ui.ExpectedConditions
     * @param id - web element ID to wait for
     * @param webDriverWaitInSeconds - how many seconds to wait for the element to be present within the DOM.
     * @return the web element specified in value; errors if not found after retrying.
    */
    public WebElement waitForElement(String id, long webDriverWaitInSeconds) {
        // Uses the page's cached WebDriverWait, so the seconds argument takes effect only if no
        // wait exists yet. Running out of time throws TimeoutException.
        return webDriverWait(webDriverWaitInSeconds).until(
                ExpectedConditions.presenceOfElementLocated(By.id(id)));
    }

    /**
     * Utility method prevents use of webDriverWait with lots of ExpectedConditions classes
     * where latency is required for a WebElement to appear within a matter of seconds.
     *
     * Warning: Do not call this method when an exception is desired for use by the caller
     * in case of a non-existent element, an absent element or a hidden element.
     * In those cases, use webDriverWait directly and catch the thrown exceptions.
     *
     * @see org.openqa.selenium.support.ui.ExpectedConditions
     * @param locator Locator enum, e.g., Locator.ID, Locator.CLASS_NAME
     * @param value String value appropriate for the locator
     * @param webDriverWaitInSeconds - how many seconds to wait for the element to be present within the DOM.
     * @return the web element specified in value; errors if not found after retrying.
     */
    public WebElement waitForElement(Locator locator, String value, long webDriverWaitInSeconds) {
        WebElement element = null;
        // Same mapping as element(), with the default again by ID. Presence in the DOM does not
        // imply the element is visible or clickable.
        switch(locator) {
            case ID:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.id(value)));
                break;
            case CLASS_NAME:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.className(value)));
                break;
            case CSS_SELECTOR:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.cssSelector(value)));
                break;
            case LINK_TEXT:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.linkText(value)));
                break;
            case NAME:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.name(value)));
                break;
            case TAG_NAME:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.tagName(value)));
                break;
            case PARTIAL_LINK_TEXT:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.partialLinkText(value)));
                break;
            case XPATH_EXPRESSION:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.xpath(value)));
                break;
            default:
                element = webDriverWait(webDriverWaitInSeconds).until(
                        ExpectedConditions.presenceOfElementLocated(By.id(value)));
        }
        return element;
    }

    /**
     * Utility method to unconditionally dismiss alert. Don't call this method if you need to research
     * whether the alert is present or not.
     */
    public void unconditionallyDismissAlert() {
        try {
            // With no alert open the call returns quietly, so it can be used after actions that
            // may or may not raise one.
            webDriver().switchTo().alert().dismiss();
        } catch (NoAlertPresentException e) {
            // ignore
        }
    }

    /**
     * Utility method to determine if alert present.
     * @return whether an alert is present.
     */
    public boolean alertIsPresent() {
        try {
            // The switch is only a probe; the returned Alert is discarded and left untouched.
            webDriver().switchTo().alert();
            return true;
        } catch (NoAlertPresentException e) {
            return false;
        }
    }

    /**
     * Utility method to produce a web Alert.
     * @return Alert that webDriver().switchTo() returns.
     * @see org.openqa.selenium.WebDriver.TargetLocator#alert()
     */
    public Alert alert() {
        return webDriver().switchTo().alert();
    }

    /**
     * Utility method to wait for an Alert by using an ExpectedCondition.
     * Use this with {@link #alertIsPresent()} to determine whether to
     * call {@link #unconditionallyDismissAlert()} when auto-pop ups occur.
     * @param webDriverWaitInSeconds - how many seconds to wait for the alert to appear.
     * @return the Alert, if an alert appears by the end of the web driver wait time.
     * @throws TimeoutException after webDriverWaitInSeconds time elapses without the alert appearing.
     */
    public Alert waitForAlert(long webDriverWaitInSeconds) {
        // The shared cached wait is used, so the effective timeout is the one from its first
        // creation, not necessarily webDriverWaitInSeconds.
        return webDriverWait(webDriverWaitInSeconds).until(ExpectedConditions.alertIsPresent());
    }

    /**
     * Allows changing of the configuration without having to recreate the Page.
     * The target browser is specified in the property ‘browser’.
     *
     * @param configProperties config for the next web driver to be started
     */
    public void setRuntimeProperties(Properties configProperties) {
        // This writes the static config in SeleniumWebDriver, so it affects all Pages and only the
        // next driver start; a running driver keeps its browser. An empty Properties makes the
        // next config() reload from the file and quit the running driver.
        seleniumWebDriver().setRuntimeProperties(configProperties);
    }

    /**
     * Returns the shared SeleniumWebDriver, obtaining it on first use.
     */
    SeleniumWebDriver seleniumWebDriver() {
        if(seleniumWebDriver == null) {
            // Every Page gets the same singleton, so driver state and configuration are shared.
            seleniumWebDriver = SeleniumWebDriver.getInstance();
        }
        return seleniumWebDriver;
    }
}
