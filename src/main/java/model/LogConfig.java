package model;

/** Logging settings: the tag of the app's log lines. */
public final class LogConfig {

    public static final String TAG = "Belrito";

    private LogConfig() {
    }
}
