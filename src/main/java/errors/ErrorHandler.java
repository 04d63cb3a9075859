package errors;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import model.LogConfig;

/**
 * A place's address could not be fetched: the failure is logged, and the form keeps what the
 * user picked and typed.
 */
public final class ErrorHandler implements OnFailureListener {
    public static final ErrorHandler DEFAULT = new ErrorHandler();

    @Override
    public void onFailure(Exception e) {
        Log.e(LogConfig.TAG, "Place not found: " + e.getMessage());
    }
}
