package app.util;

/**
 * The receiver of the preview app's mobile login answer: the login screen hands one to
 * MobileLoginCallback, which passes the answer on to that screen's UI thread.
 */
public interface LoginPreviewListener {
}
