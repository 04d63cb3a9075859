/*
 * Handles the outcome of a preview authentication call when run. It hides progress and logs the
 * DTO, exception, endpoint and details through ErrorLogger. It then saves the activity's
 * previewAccessToken with hasPreview set to false, hides the preview layout and its close button,
 * and reloads the preview with null.
 */
package app.callbacks;

import android.view.View;

import app.shopify2.ErrorLogger;
import com.belrito.base.activity.ScanActivity;

import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;

public final class PreviewAuthRunnable implements Runnable {
    public final ScanActivity.PreviewCallback callback;
    public final AuthenticateDto authenticateDto;
    public final ApiException apiException;
    public final String details;

    public PreviewAuthRunnable(ScanActivity.PreviewCallback callback, AuthenticateDto authenticateDto, ApiException apiException, String details) {
        this.callback = callback;
        this.authenticateDto = authenticateDto;
        this.apiException = apiException;
        this.details = details;
    }

    @Override
    public final void run() {
        ScanActivity.PreviewCallback callback = this.callback;
        AuthenticateDto authenticateDto = this.authenticateDto;
        ApiException apiException = this.apiException;
        String details = this.details;
        callback.activity.progressLayout.setVisibility(View.GONE);
        ErrorLogger.log(authenticateDto, apiException, "Cartwell", "/authenticate/preview", details);
        ScanActivity scanActivity = callback.activity;
        // Both values go through one editor, and apply() writes them asynchronously, so they are
        // stored together without blocking the calling thread.
        scanActivity.preferences.edit().putString("previewAccessToken", scanActivity.previewAccessToken).putBoolean("hasPreview", false).apply();
        scanActivity.previewLayout.setVisibility(View.GONE);
        scanActivity.closePreviewButton.setVisibility(View.GONE);
        scanActivity.loadPreview(null);
    }
}
