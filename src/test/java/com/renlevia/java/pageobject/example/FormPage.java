package com.renlevia.java.pageobject.example;

import com.renlevia.java.pageobject.Page;

/**
 * Page Object of form.html, the small local page that the example and the tests drive.
 */
public class FormPage extends Page {
    public FormPage() {
        url = "file://" + FormPage.class.getResource("/form.html").getPath();
    }

    /**
     * Fills in the form, sends it and reads back the page's answer.
     * @param name text to type into the name field
     * @param color option to pick from the colour drop-down
     * @return the result the page shows
     * @throws Exception when an element cannot be used
     */
    public String greet(String name, String color) throws Exception {
        typeInto("name", name);
        select("color", color);
        click("go");
        return getText("result");
    }
}
