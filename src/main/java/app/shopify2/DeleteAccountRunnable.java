/*
 * Reports a failed delete-account request. In mode 0 it logs the request DTO, the ApiException and
 * the URL string under the /api/config/deleteAccount endpoint, then passes false and the exception
 * message to the callback. Its fields are typed Object and cast per mode, so the caller must
 * supply values of the matching types.
 */
package app.shopify2;


import io.swagger.client.ApiException;
import io.swagger.client.model.CustomerInfoRequestDto;


public final class DeleteAccountRunnable implements Runnable {
    public final int mode;
    public final Object request;
    public final Object error;
    public final Object token;
    public final Object callback;

    public DeleteAccountRunnable(Object request, Object error, Object token, Object callback,
                                 int mode) {
        this.mode = mode;
        this.request = request;
        this.error = error;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // These casts throw ClassCastException if the constructor received other types for
                // mode 0. The error in particular must be an ApiException even though it is held
                // as an Exception.
                CustomerInfoRequestDto customerInfoRequestDto = (CustomerInfoRequestDto) this.request;
                Exception exception = (ApiException) this.error;
                String url = (String) this.token;
                ResultCallback2 callback = (ResultCallback2) this.callback;
                ErrorLogger.log(customerInfoRequestDto, exception, "Shopney", "/api/config/deleteAccount", url);
                // The message is handed to the callback as its payload; getMessage can return
                // null, and that null is passed on unchanged.
                callback.onResult(false, exception.getMessage());
                return;
            }
            // Any other mode was a UXCam-internal lambda merged into this class (com.uxcam.internals,
            // not served; the UXCam stand-in has no internals). No app code builds it.
            default:
                return;
        }
    }
}
