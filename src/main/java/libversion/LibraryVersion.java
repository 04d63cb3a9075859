/*
 * An immutable pair of name and version. It compares equal to any VersionEntry that reports the
 * same name and version through its getters.
 */
package libversion;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Representation of a library and its version.
 */
public final class LibraryVersion extends VersionEntry {

    public final String libraryName;

    public final String version;

    /**
     * Both fields are required, so neither getter ever return null.
     */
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
    @Nonnull
    public String getLibraryName() {
        return libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Goes through the other entry's getters, so an entry of another VersionEntry subtype
        // holding the same two strings counts as equal.
        if (o instanceof VersionEntry) {
            VersionEntry that = (VersionEntry) o;
            return (this.libraryName.equals(that.getLibraryName()))
                    && (this.version.equals(that.getVersion()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field's hash in turn, letting int overflow wrap.
        // With name hash n and version hash v the result is ((1000003 ^ n) * 1000003) ^ v.
        int h = 1;
        h *= 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName + ", "
                + "version=" + version
                + "}";
    }

}
