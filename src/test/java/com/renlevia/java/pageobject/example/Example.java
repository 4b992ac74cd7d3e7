package com.renlevia.java.pageobject.example;

/**
 * Opens the form page in the configured browser, fills it in, prints the answer and quits.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        FormPage page = new FormPage();
        page.open();
        System.out.println(page.greet("Ada", "green"));
        page.quit();
    }
}
