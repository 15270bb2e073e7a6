/*
 * Produces a space separated name/version string: the constructor formats the given set once into
 * userAgent, and getUserAgent appends whatever entries the store's HashSet holds at call time,
 * formatted the same way. The store's set is read while synchronized on the set itself, so writers
 * that lock the same set cannot change it during formatting.
 */
package app.delegate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds a space separated "name/version" list from a fixed set plus the libraries registered in the store.
 */
public final class LibraryVersionSummary {
    public final String userAgent;
    public final TypedDelegate store;

    public LibraryVersionSummary(Set<PairData> set, TypedDelegate typedDelegate) {
        this.userAgent = formatVersions(set);
        this.store = typedDelegate;
    }

    /**
     * Entries are written as name/version, separated by single spaces with none trailing, in the
     * set's iteration order; for example the pairs (a,1) and (b,2) give "a/1 b/2", and an empty
     * set gives an empty string.
     */
    public static String formatVersions(Set<PairData> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<PairData> it = set.iterator();
        while (it.hasNext()) {
            PairData next = it.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getUserAgent() {
        TypedDelegate typedDelegate = this.store;
        Set<PairData> allLibraries;
        synchronized (((HashSet) typedDelegate.delegate)) {
            allLibraries = Collections.unmodifiableSet((HashSet) typedDelegate.delegate);
        }
        // With nothing registered the precomputed string is returned unchanged, so no trailing
        // space is added.
        if (allLibraries.isEmpty()) {
            return this.userAgent;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.userAgent);
        sb.append(' ');
        Set<PairData> currentLibraries;
        synchronized (((HashSet) typedDelegate.delegate)) {
            currentLibraries = Collections.unmodifiableSet((HashSet) typedDelegate.delegate);
            // The view is read inside the lock, so no registration can change it meanwhile.
            sb.append(formatVersions(currentLibraries));
        }
        return sb.toString();
    }
}
