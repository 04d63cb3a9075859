/*
 * Decodes clipping settings from a Bundle into MediaItem.ClippingProperties, checking start and
 * end. It also adds customer fields to a query. On a result callback with type 3, it forces
 * CommonLoginActivity's class initialization. INSTANCE and TYPE_THREE share type 3, so they behave
 * the same.
 */
package app.support;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.belrito.base.activity.CommonLoginActivity;

import app.shopify.ApiModels;
import app.shopify2.ResultCallback3;

public final class TimingCodec implements Bundleable.Creator,
        ResultCallback3, ApiModels.CustomerQueryDefinition {
    /** The answer to the chat-list load of a login that came from the service manager (ActivityTaskRunnable). */
    public static final TimingCodec INSTANCE = new TimingCodec(3);
    /** Preference key of the back end's push-service token (AuthenticateCallback). */
    public static final String TOKEN_KEY = "authToken";
    public static final TimingCodec TYPE_ZERO = new TimingCodec(0);
    public static final TimingCodec TYPE_TWO = new TimingCodec(2);
    public static final TimingCodec TYPE_THREE = new TimingCodec(3);
    public static final TimingCodec TYPE_SEVEN = new TimingCodec(7);
    public static final TimingCodec TYPE_NINE = new TimingCodec(9);
    public final int type;

    public TimingCodec(int type) {
        this.type = type;
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        Bundleable.Creator<MediaItem.ClippingProperties> creator = MediaItem.ClippingConfiguration.CREATOR;
        MediaItem.ClippingConfiguration.Builder builder = new MediaItem.ClippingConfiguration.Builder();
        // Start defaults to 0 and must not be negative, or checkArgument throws
        // IllegalArgumentException.
        long start = bundle.getLong(Util.intToStringMaxRadix(0), 0L);
        Assertions.checkArgument(start >= 0L);
        builder.setStartPositionMs(start);
        // End defaults to Long.MIN_VALUE, the only negative value accepted. Start and end are not
        // compared here, so start 5000 with end 2000 passes these checks.
        long end = bundle.getLong(Util.intToStringMaxRadix(1), Long.MIN_VALUE);
        Assertions.checkArgument(end == Long.MIN_VALUE || end >= 0L);
        builder.setEndPositionMs(end);
        // Each of the three flags defaults to false when its key is absent.
        builder.setRelativeToLiveWindow(bundle.getBoolean(Util.intToStringMaxRadix(2), false));
        builder.setRelativeToDefaultPosition(bundle.getBoolean(Util.intToStringMaxRadix(3), false));
        builder.setStartsAtKeyFrame(bundle.getBoolean(Util.intToStringMaxRadix(4), false));
        return builder.buildClippingProperties();
    }

    @Override
    public void define(ApiModels.CustomerQuery query) {
        query.field("firstName").field("lastName").field("email").field("id");
        // phone is started last, after the chained calls add the four scalar fields.
        query.startField("phone");
    }

    @Override
    public void onResult(boolean success, Object[] messageData) {
        // Only type 3 has an effect; types 0, 2, 7 and 9 return at once.
        switch (this.type) {
            case 3: {
                // Reading the field triggers the class's initialization.
                int state = CommonLoginActivity.DEFAULT_STATE;
                return;
            }
            default:
                return;
        }
    }
}
