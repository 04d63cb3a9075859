/*
 * Stand-in for gson-jodatime's Converters type constants (the library is not served): the Type that
 * DateTimeConverter is registered under.
 */
package gsontypes;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public final class JodaTypes {
    public static final Type DATE_TIME = DateTime.class;

    private JodaTypes() {
    }
}
