/*
 * Loads a resource bundle once, by base name, locale and class loader, and then reads its strings
 * by key from that bundle.
 */
package com.tf.common.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Reads the strings of a {@code .properties} resource bundle.
 */
public class ResourceLoader {

    private final ResourceBundle bundle;

    private ResourceLoader(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static ResourceLoader getBundle(String baseName, Locale locale, ClassLoader loader) {
        return new ResourceLoader(ResourceBundle.getBundle(baseName, locale, loader));
    }

    public String getString(String key) {
        // A key that the bundle lacks throws MissingResourceException.
        return bundle.getString(key);
    }
}
