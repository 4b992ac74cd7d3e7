/*
 * Exercises Page through FormPage with a real ChromeDriver, covering configuration switching,
 * history, windows and frames, every Locator, form actions, waits and alerts. A fresh FormPage is
 * opened before each test, but pages share one driver until quit. Tests that change shared state,
 * such as runtime properties or the implicit wait, restore it in a finally block so later tests
 * still get Chrome and fail fast on missing elements.
 */
package com.renlevia.java.pageobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.renlevia.java.pageobject.example.FormPage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * Drives Chromium, started by the library itself, through the local page form.html.
 */
public class PageTest {
    /**
     * Recreated before each test, while the browser behind it can carry over from the previous
     * test.
     */
    private FormPage page;

    @Before
    public void openForm() {
        page = new FormPage();
        page.open();
    }

    @AfterClass
    public static void quitBrowser() {
        // Any Page reaches the shared driver, so a new one is enough to quit the browser after the
        // last test.
        new Page().quit();
    }

    @Test
    public void everyPageSharesOneDriverUntilQuit() {
        WebDriver driver = page.webDriver();
        assertTrue(driver instanceof ChromeDriver);
        assertSame(driver, new Page().webDriver());
        page.quit();
        // After quit, the next request starts a new driver instead of returning the closed one.
        assertNotSame(driver, page.webDriver());
    }

    @Test
    public void runtimePropertiesChooseTheNextBrowserAndEmptyOnesReloadTheFile() {
        Properties crumb = new Properties();
        crumb.setProperty("browser", "crumb");
        page.setRuntimeProperties(crumb);
        try {
            // New properties do not touch the running driver, so the title still comes from Chrome
            // until quit.
            assertEquals("Form", page.title());
            page.quit();
            assertEquals("crumb", assertThrows(UnsupportedBrowserException.class, page::title).getBrowserName());
        } finally {
            // Empty properties make the library read its configuration again, which restores
            // Chrome for the remaining tests.
            page.setRuntimeProperties(new Properties());
        }
        assertTrue(page.webDriver() instanceof ChromeDriver);
    }

    @Test
    public void navigatesThroughHistory() throws Exception {
        assertEquals("Form", page.title());
        assertEquals(page.pageUrl(), page.currentUrl());
        // A query string adds a second history entry for the same file, so back and forward have
        // somewhere to go.
        page.navigateTo(page.pageUrl() + "?next");
        page.back();
        assertEquals(page.pageUrl(), page.currentUrl());
        page.forward();
        assertEquals(page.pageUrl() + "?next", page.currentUrl());
        page.navigateTo(new URL(page.pageUrl()));
        page.click("go");
        page.refresh();
        // The reload discards what the click wrote, so the result paragraph is empty.
        assertEquals("", page.getText("result"));
        // A string with no scheme is rejected before the browser moves, so the current URL stays
        // the form's.
        assertThrows(MalformedURLException.class, () -> page.navigateTo("example.com/page"));
        assertEquals(page.pageUrl(), page.currentUrl());
    }

    @Test
    public void switchesWindowsAndFrames() throws Exception {
        String form = page.handle();
        page.click("popup");
        Set<String> popups = new HashSet<>(page.handles());
        // Removing the form's handle must leave exactly one, the popup's.
        popups.remove(form);
        assertEquals(1, popups.size());
        page.switchToWindow(popups.iterator().next());
        // Close acts on the window switched to, so only the popup goes away.
        page.close();
        page.switchToWindow(form);
        assertEquals(Collections.singleton(form), page.handles());
        page.switchToFrame("inner");
        // After switching frames, lookups search inside the frame's document.
        assertEquals("inside", page.getText("inside"));
    }

    @Test
    public void findsElementsWithEveryLocator() {
        // Each locator gets a value that matches exactly one element on the form.
        Map<Locator, String> values = new EnumMap<>(Locator.class);
        values.put(Locator.CLASS_NAME, "field");
        values.put(Locator.CSS_SELECTOR, "#name");
        values.put(Locator.ID, "name");
        values.put(Locator.LINK_TEXT, "Next page");
        values.put(Locator.NAME, "who");
        values.put(Locator.PARTIAL_LINK_TEXT, "Next");
        values.put(Locator.TAG_NAME, "iframe");
        values.put(Locator.XPATH_EXPRESSION, "//p[@id='result']");
        for(Locator locator : Locator.values()) {
            String value = values.get(locator);
            WebElement element = page.element(locator, value);
            // The single element must equal the one-element list and the result of a one-second
            // wait.
            assertEquals(Collections.singletonList(element), page.elements(locator, value));
            assertEquals(element, page.waitForElement(locator, value, 1));
        }
        // The one-argument form looks elements up by id.
        assertEquals(page.element(Locator.ID, "name"), page.element("name"));
        assertThrows(NoSuchElementException.class, () -> page.element("missing"));
        assertThrows(NoSuchElementException.class, () -> page.element(Locator.NAME, "missing"));
        // A missing element makes element throw, while elements returns an empty list.
        assertTrue(page.elements(Locator.ID, "missing").isEmpty());
    }

    @Test
    public void actsOnElementsByIdAndByLocator() throws Exception {
        assertEquals("Ada likes Green", page.greet("Ada", "green"));
        // greet left Ada in the field, so typing appends to it rather than replacing it.
        page.typeInto(Locator.NAME, "who", " Lovelace");
        // Option text matches regardless of case, so BLUE picks Blue.
        page.select(Locator.TAG_NAME, "select", "BLUE");
        page.click(Locator.CSS_SELECTOR, "#go");
        assertEquals("Ada Lovelace likes Blue", page.getText(Locator.XPATH_EXPRESSION, "//p[@id='result']"));
    }

    @Test
    public void selectNeedsTheWholeOptionTextAndSelectedOptionFallsBackToTheFirst() {
        page.select("color", "Blue");
        // A prefix or an absent option neither throws nor changes the choice, so Blue stays
        // selected.
        page.select("color", "gree");
        page.select("color", "purple");
        assertEquals("Blue", page.selectedOption("color").getText());
        // With nothing chosen, the list reports its first option, Small.
        assertEquals("Small", page.selectedOption(Locator.ID, "sizes").getText());
    }

    @Test
    public void waitsForElementsThatAppearLater() throws Exception {
        page.click("later");
        assertEquals("late", page.waitForElement("late", 5).getText());
        page.refresh();
        // The implicit wait makes the plain element lookup poll as well. It is reset to zero
        // afterwards.
        page.implicitlyWait(5, TimeUnit.SECONDS);
        try {
            page.click("later");
            assertEquals("late", page.element("late").getText());
        } finally {
            page.implicitlyWait(0, TimeUnit.SECONDS);
        }
        // An id that never appears ends the one-second wait with a timeout.
        assertThrows(TimeoutException.class, () -> new FormPage().waitForElement(Locator.ID, "never", 1));
    }

    @Test
    public void waitForTimeoutWaitsItsTimeAndAnInterruptEndsWaitForever() throws Exception {
        long start = System.nanoTime();
        page.waitForTimeout(700);
        // The argument is in milliseconds, so 700 must take at least 700 ms of wall time.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(700));
        ExecutorService waiter = Executors.newSingleThreadExecutor();
        Future<Object> forever = waiter.submit(() -> {
            page.waitForever();
            return null;
        });
        Thread.sleep(500);
        assertFalse(forever.isDone());
        // shutdownNow interrupts the worker. waitForever then returns normally, so the future
        // yields null instead of throwing.
        waiter.shutdownNow();
        assertNull(forever.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void handlesAlerts() throws Exception {
        assertFalse(page.alertIsPresent());
        // With no alert, dismissing does nothing rather than failing.
        page.unconditionallyDismissAlert();
        page.click("warn");
        // The wait allows up to two seconds and returns the alert so its text can be read.
        assertEquals("careful", page.waitForAlert(2).getText());
        assertTrue(page.alertIsPresent());
        assertEquals("careful", page.alert().getText());
        page.unconditionallyDismissAlert();
        assertFalse(page.alertIsPresent());
    }
}
