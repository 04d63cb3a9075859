package app.callbacks;

import android.content.Context;
import android.content.Intent;

/** Opens a screen of the app by its class, with no extras (the size guide's store links). */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static void start(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }
}
