/*
 * WebChromeClient that shows HTML5 fullscreen video in a separate container, passes file inputs to
 * a chooser activity and forwards permission requests. onShowCustomView and onHideCustomView swap
 * visibility between contentView and contentContainer. isFullscreen, fullscreenContainer and
 * customViewCallback hold the state between those two calls, and listener is told about each
 * change. When the fullscreen view holds a VideoView, the end of playback leaves fullscreen
 * through onHideCustomView. File choosing keeps one pending filePathCallback and starts the
 * chooser from the host fragment or activity with request code 100.
 */
package analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.task.PermissionRunnable;

public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }

    /**
     * This constructor leaves host and both views null, so entering fullscreen throws until they
     * are assigned.
     */
    public VideoChromeClient() {
    }

    public VideoChromeClient(Object hostObject, View content, ViewGroup contentContainer) {
        this.host = hostObject;
        this.contentView = content;
        this.contentContainer = contentContainer;
    }

    /**
     * The requested orientation is not used; this delegates to the two-argument version.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Custom views that are not FrameLayouts are ignored, and the client stays out of
        // fullscreen.
        if (!(view instanceof FrameLayout)) {
            return;
        }
        FrameLayout frame = (FrameLayout) view;
        View focusedChild = frame.getFocusedChild();

        // Save the fullscreen container and callback, then hide main content and bring the
        // container in
        this.isFullscreen = true;
        this.fullscreenContainer = frame;
        this.customViewCallback = callback;
        contentView.setVisibility(View.INVISIBLE);
        // The frame is added to contentContainer at full size, so it must not already have a
        // parent view.
        contentContainer.addView(fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer.setVisibility(View.VISIBLE);

        // If the custom view includes a video view, route its player events to this client
        if (focusedChild instanceof VideoView) {
            VideoView videoView = (VideoView) focusedChild;
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }

        if (listener != null) {
            listener.onFullscreenChanged(true);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false leaves the error unclaimed, so the VideoView's own error handling goes
        // ahead.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        onHideCustomView();
    }

    @Override
    public void onHideCustomView() {
        // Calls made while not fullscreen do nothing, so a repeated hide, or a completion after an
        // earlier exit, is harmless.
        if (!isFullscreen)
            return;
        // Remove the fullscreen container and show the content again
        contentContainer.setVisibility(View.INVISIBLE);
        contentContainer.removeView(fullscreenContainer);
        contentView.setVisibility(View.VISIBLE);

        // Notify the custom view callback unless it belongs to Chromium
        if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")) {
            customViewCallback.onCustomViewHidden();
        }

        // State is cleared at the end, so a second call stops at the guard above.
        isFullscreen = false;
        fullscreenContainer = null;
        customViewCallback = null;
        if (listener != null) {
            listener.onFullscreenChanged(false);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath,
                                     FileChooserParams fileChooserParams) {
        // An earlier pending request is completed with null before it is replaced, so it finishes
        // as cancelled.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        filePathCallback = filePath;

        Intent intent = fileChooserParams.createIntent();
        try {
            // Fragment is checked before Activity so that a fragment host receives the result
            // itself.
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, 100);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(intent, 100);
            } else {
                // A host that is neither type, or a missing chooser activity, clears the callback
                // and returns false, leaving the request unhandled by this client.
                filePathCallback = null;
                return false;
            }
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            return false;
        }
        return true;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // The request is handled on the main looper by a PermissionRunnable that is given this
        // client.
        new Handler(Looper.getMainLooper()).post(new PermissionRunnable(this, request, 5));
    }

    /**
     * Must be a Fragment or an Activity for file choosing to work; any other type makes file
     * requests fail.
     */
    public Object host;
    /**
     * Optional; when null, fullscreen changes are not reported.
     */
    public FullscreenListener listener;
    public ViewGroup contentContainer;
    /**
     * Set only while fullscreen and cleared on hide.
     */
    public CustomViewCallback customViewCallback;
    /**
     * Holds at most one pending file request at a time.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public View contentView;
    public boolean isFullscreen;
    public FrameLayout fullscreenContainer;

    public static final int DEFAULT_VALUE = 0;
}
