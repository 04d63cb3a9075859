package com.fatboyindustrial.gsonjodatime;

import org.joda.time.DateTime;

import java.lang.reflect.Type;

/**
 * STAND-IN for gson-jodatime's Converters (not served by Maven Central): the type a
 * {@link DateTimeConverter} is registered for.
 */
public final class Converters {
    public static final Type DATE_TIME_TYPE = DateTime.class;

    private Converters() {
    }
}
