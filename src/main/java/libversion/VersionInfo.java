package libversion;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.platforminfo.UserAgentPublisher;

/**
 * Encodes information about libraries and their versions.
 */
public class VersionInfo implements UserAgentPublisher {

    public final String libraryString;

    public final ChecksumDecoder store;

    /**
     * Constructs a new VersionInfo.
     *
     * @param libraries a set of libraries
     * @param store     the registry of further libraries
     */
    public VersionInfo(Set<VersionEntry> libraries, ChecksumDecoder store) {
        // The fixed libraries are formatted once here; the store's set is read on every call to
        // getUserAgent(), so later registrations appear.
        libraryString = formatLibraries(libraries);
        this.store = store;
    }

    /**
     * Joins entries as name/version separated by single spaces, in the set's iteration order, with
     * no trailing space. {a:1, b:2} gives "a/1 b/2"; an empty set gives an empty string.
     */
    public static String formatLibraries(Set<VersionEntry> libraries) {
        StringBuilder userAgent = new StringBuilder();

        Iterator<VersionEntry> it = libraries.iterator();
        while (it.hasNext()) {
            VersionEntry library = it.next();
            userAgent.append(library.getLibraryName());
            userAgent.append('/');
            userAgent.append(library.getVersion());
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
    public String getUserAgent() {
        // The separating space is only added when the store has entries.
        if (store.getSnapshot().isEmpty()) {
            return libraryString;
        }
        return libraryString + " " + formatLibraries(store.getSnapshot());
    }

}
