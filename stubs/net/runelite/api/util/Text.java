// Stand-in for the game client's API: text clean-up for names and chat lines.
package net.runelite.api.util;

public final class Text {
    private Text() {
    }

    /** Without tags, with non-breaking spaces as spaces. */
    public static String sanitize(String text) {
        return text.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
    }

    /** Sanitized, trimmed and lower case. */
    public static String standardize(String text) {
        return sanitize(text).trim().toLowerCase();
    }
}
