/*
 * Produces a value on demand through a no-argument get.
 */
package app.analytics;

public interface Supplier {
    Object get();
}
