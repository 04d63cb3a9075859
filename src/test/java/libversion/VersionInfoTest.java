/*
 * Checks that VersionInfo's user agent lists name/version pairs joined by spaces, the fixed
 * entries first in insertion order and then the registered ones. It also checks that
 * LibraryVersion rejects a null version.
 */
package libversion;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class VersionInfoTest {

    @Test
    public void userAgentJoinsFixedAndRegisteredLibraries() {
        // A LinkedHashSet keeps the insertion order that the expected string depends on.
        Set<VersionEntry> fixed = new LinkedHashSet<>();
        fixed.add((VersionEntry) ComponentFactory.create("fire-core", "20.3.3").getFactory().create(null));
        fixed.add(new LibraryVersion("kotlin", "2.2"));
        ChecksumDecoder store = new ChecksumDecoder(0);
        VersionInfo info = new VersionInfo(fixed, store);
        assertEquals("fire-core/20.3.3 kotlin/2.2", info.getUserAgent());
        ((Set<VersionEntry>) store.decoder).add(new LibraryVersion("app", "1.0"));
        assertEquals("fire-core/20.3.3 kotlin/2.2 app/1.0", info.getUserAgent());
    }

    @Test(expected = NullPointerException.class)
    public void aVersionIsRequired() {
        new LibraryVersion("app", null);
    }
}
