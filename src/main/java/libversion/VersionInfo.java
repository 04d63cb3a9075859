package libversion;

import java.util.Iterator;
import java.util.Set;

import libversion.d_2;
import libversion.g_2;

/**
 * Encodes information about libraries and their versions.
 */
public class VersionInfo implements g_2 {

    public final String libraryString;

    public final ChecksumDecoder store;

    /**
     * Constructs a new VersionInfo.
     *
     * @param libraries a set of libraries
     * @param store     the registry of further libraries
     */
    public VersionInfo(Set<d_2> libraries, ChecksumDecoder store) {
        // The fixed libraries are formatted once here; the store's set is read on every call to
        // a(), so later registrations appear.
        libraryString = formatLibraries(libraries);
        this.store = store;
    }

    /**
     * Joins entries as name/version separated by single spaces, in the set's iteration order, with
     * no trailing space. {a:1, b:2} gives "a/1 b/2"; an empty set gives an empty string.
     */
    public static String formatLibraries(Set<d_2> libraries) {
        StringBuilder userAgent = new StringBuilder();

        Iterator<d_2> it = libraries.iterator();
        while (it.hasNext()) {
            d_2 library = it.next();
            userAgent.append(library.a());
            userAgent.append('/');
            userAgent.append(library.b());
            if (it.hasNext()) {
                userAgent.append(' ');
            }
        }

        return userAgent.toString();
    }

    /**
     * Returns an encoded representation of each library and its version, of the form
     * name1/version1 name2/version2 ... name3/version3.
     */
    @Override
    public String a() {
        // The separating space is only added when the store has entries.
        if (store.getSnapshot().isEmpty()) {
            return libraryString;
        }
        return libraryString + " " + formatLibraries(store.getSnapshot());
    }

}
