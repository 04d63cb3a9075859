/*
 * Parses timestamps shaped like yyyy-MM-dd'T'HH:mm:ss with a numeric zone offset, using Joda-Time.
 * Input in any other shape makes DateTime.parse throw IllegalArgumentException.
 */
package app.shopify;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateTimeUtils {
    public static final DateTimeFormatter ISO_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    public static DateTime parseDateTime(String storeAt) {
        return DateTime.parse(storeAt, ISO_FORMATTER);
    }
}
