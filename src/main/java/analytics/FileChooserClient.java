/*
 * Lets pages in a WebView open the system file picker by starting the chooser intent from the host
 * Fragment or Activity with request code 100. The WebView's callback is kept for the later result.
 */
package analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class FileChooserClient extends WebChromeClient {

    public final Object hostObject;
    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserClient(Object hostObject) {
        this.hostObject = hostObject;
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Release a pending callback before a new chooser is opened
        if (this.filePathCallback != null) {
            // Answering the earlier request with null reports no files, so that request is not
            // left open when a new one replaces it.
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }

        this.filePathCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();

        try {
            if (hostObject instanceof Fragment) {
                ((Fragment) hostObject).startActivityForResult(intent, 100);
            } else if (hostObject instanceof Activity) {
                ((Activity) hostObject).startActivityForResult(intent, 100);
            }
        } catch (ActivityNotFoundException e) {
            this.filePathCallback = null;
            // When no app can handle the intent, the stored callback is dropped and false is
            // returned, which tells the WebView that no answer will come.
            return false;
        }
        return true;
    }
}
