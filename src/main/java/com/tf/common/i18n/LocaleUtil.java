package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locale that the user interface is shown in.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
