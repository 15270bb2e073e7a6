package text;

import android.os.Bundle;

/**
 * String and bundle helpers shared by the app's classes.
 */
public final class Strings {

    /**
     * Plain + concatenation: a null argument appears as the text "null".
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends to the caller's builder, which keeps the added text after the call.
     */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Appends the last value and the closing text to a builder and returns the whole text. */
    public static String finish(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }

    /**
     * A new Bundle holding only this one key.
     */
    public static Bundle bundleWithString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
