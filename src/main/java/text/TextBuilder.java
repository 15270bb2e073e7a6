package text;

/**
 * Starts a StringBuilder from a text.
 */
public final class TextBuilder {

    /**
     * A null text throws NullPointerException, as new StringBuilder(null) does.
     */
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }
}
