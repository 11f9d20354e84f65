package com.tf.common.util;

/**
 * Answers what the program needs to know of the platform it runs on.
 */
public final class PlatformUtils {

    private PlatformUtils() {
    }

    public static boolean isMacOS() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    /**
     * True where a filled marker must be shifted to line up with its stroked outline: everywhere
     * but macOS, whose strokes are centred on the path.
     */
    public static boolean needsOffsetMarker() {
        return !isMacOS();
    }
}
