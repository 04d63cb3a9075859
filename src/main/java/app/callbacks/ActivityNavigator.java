package app.callbacks;

import android.content.Context;
import android.content.Intent;

public final class ActivityNavigator {
    /**
     * Starts cls with an explicit intent that carries no extras or flags.
     */
    public static void startActivity(Context context, Class cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** {@link #startActivity} under the name the in-app browser's web client uses. */
    public static void openActivity(Context context, Class cls) {
        startActivity(context, cls);
    }
}
