/*
 * Start takes five pieces, and each append and finish four, all added to one builder in argument
 * order; finish returns the joined text. A null piece after the first shows as null, while a null
 * first piece makes start throw.
 */
package textbuild;

/**
 * Builds a text from alternating pieces in steps: start, append, finish.
 */
public final class StringParts {

    public static StringBuilder start(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void append(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a).append(b).append(c).append(d);
    }

    public static String finish(StringBuilder builder, String a, String b, String c, String d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }
}
