package com.renlevia.java.pageobject;

/**
 * Enumerates supported locator strategies. One can be used when a Page Object method addresses
 * a web element on the page. It indicates the method used by the WebDriver.findElement method
 * to identify the target element.
 */
public enum Locator {
    /**
     * Each constant maps to one By factory in Page.element, Page.elements and Page.waitForElement.
     */
    CLASS_NAME,
    CSS_SELECTOR,
    ID,
    LINK_TEXT,
    NAME,
    PARTIAL_LINK_TEXT,
    TAG_NAME,
    XPATH_EXPRESSION
}
