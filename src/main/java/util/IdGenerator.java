package util;

import java.util.UUID;

/** Makes the random ids the app gives its sessions and installs. */
public final class IdGenerator {

    private IdGenerator() {
    }

    /** A new random id (a UUID, "xxxxxxxx-xxxx-..."). */
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
