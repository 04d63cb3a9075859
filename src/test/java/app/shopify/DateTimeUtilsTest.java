/*
 * Checks that DateTimeUtils.parseDateTime reads an offset date-time, with 12:30 at +0000 and 14:30
 * at +0200 giving the same instant, and throws IllegalArgumentException for a bare date.
 */
package app.shopify;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTimeZone;
import org.junit.Test;

public class DateTimeUtilsTest {

    @Test
    public void parsesAStorefrontDateTime() {
        assertEquals(1718454600000L, DateTimeUtils.parseDateTime("2024-06-15T12:30:00+0000").getMillis());
        assertEquals(1718454600000L, DateTimeUtils.parseDateTime("2024-06-15T14:30:00+0200").withZone(DateTimeZone.UTC).getMillis());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsADateWithoutTime() {
        DateTimeUtils.parseDateTime("2024-06-15");
    }
}
