/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which no reachable registry serves: only the
 * members the app calls.
 */
package org.matomo.sdk.tools;

import java.math.BigDecimal;

/** Writes an amount in cents as a decimal string, e.g. 450 as "4.50". */
public class CurrencyFormatter {
    public static String priceString(Integer cents) {
        if (cents == null) return null;
        return new BigDecimal(cents).movePointLeft(2).toPlainString();
    }
}
