/*
 * Holds a library name with a non-null version; equals and hashCode both use the two fields, so
 * equal pairs collapse to one entry in a set such as the one LibraryVersionSummary formats.
 */
package app.delegate;

import o9.h_2;

/**
 * A library name paired with its version.
 */
public final class PairData {
    public PairData(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version is rejected: h_2.i is called and then throw null raises a
        // NullPointerException, so no instance exists without a version.
        if (version != null) {
            this.version = version;
        } else {
            h_2.i("Null version");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PairData) {
            PairData pairData = (PairData) obj;
            if (this.libraryName.equals(pairData.libraryName) && this.version.equals(pairData.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines both field hashes, so two pairs that are equal under equals always get the same
        // hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return n4.a_2.g(sb, this.version, "}");
    }

    public final String libraryName;
    public final String version;
}
