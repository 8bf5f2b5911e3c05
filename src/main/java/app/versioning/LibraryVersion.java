/*
 * Immutable pair of a library name and a version string that rejects nulls at construction and
 * compares, hashes and prints by both fields.
 */
package app.versioning;

public final class LibraryVersion {

    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public boolean equals(Object other) {
        // The same class with an equal name and version gives true; anything else, null included,
        // gives false.
        boolean result = true;
        if (other == this) {
            return true;
        }
        boolean same;
        if (other instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) other;
            same = (this.libraryName.equals(that.libraryName)) && (this.version.equals(that.version));
            if (same) {
            } else {
                result = false;
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplication binds before the outer XOR and wraps on overflow; name and version are
        // not treated symmetrically, so swapping them changes the hash, while equal objects always
        // hash alike.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("LibraryVersion{libraryName=")
                .append(this.libraryName)
                .append(", version=")
                .append(this.version)
                .append("}")
                .toString();
    }
}
