/*
 * Checks that BundleUtil.singletonBundle returns a Bundle that holds exactly one entry: the given
 * string under the given key.
 */
package app.support;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleUtilTest {

    @Test
    public void makesABundleOfOneString() {
        Bundle bundle = BundleUtil.singletonBundle("item_id", "42");
        assertEquals(1, bundle.size());
        assertEquals("42", bundle.getString("item_id"));
    }
}
