/*
 * Holds two public int arrays of resource ids whose values and order are fixed here at class load.
 */
package app.ui.attrs;

public abstract class StyleAttrs {
    public static final int[] attrIdsPrimary = {
            2130969274,
            2130969723
    };
    public static final int[] attrIdsExtended = {
            16842931,
            2130969289,
            2130969290,
            2130969291,
            2130969340,
            2130969350,
            2130969351
    };
}
