/*
 * Opens a URL in the desktop's default browser. Any failure, including a malformed URL, is printed
 * to standard error rather than thrown.
 */
package com.Talvilin.util;

import java.awt.Desktop;
import java.net.URI;

public class Browser {
    public static void init() {
    }

    public static void displayURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            System.err.println("Could not open '"+url+"': "+e);
        }
    }
}
