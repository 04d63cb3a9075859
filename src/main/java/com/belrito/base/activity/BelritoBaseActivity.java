package com.belrito.base.activity;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base screen: the callers post delayed work on its main-thread handler (after a
 * dialog closes, for example) and finish it from helpers that only hold a Context.
 */
public class BelritoBaseActivity extends AppCompatActivity {

    /** Request code callers read from the base screen (unused by the screen itself). */
    public static int requestCode;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The screen's handler on the main thread. */
    public Handler getHandler() {
        return handler;
    }

    /** This screen, for helpers that start the next one from it. */
    public BelritoBaseActivity currentActivity() {
        return this;
    }

    /** The same handler, under the name some callers use. */
    public Handler getMainHandler() {
        return handler;
    }
}
