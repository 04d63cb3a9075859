package com.belrito.base.service;

import android.content.Intent;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.ScanActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

import analytics.NotificationHelper;
import analytics.ProductMapper;
import analytics.ShopUtils;
import app.shopify2.AuthenticateCallback;
import app.shopify2.NotificationDeliveredCallback;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;

/**
 * Receives the store's pushes. Each push becomes a notification (NotificationHelper, with its
 * big picture when the push has an image) that opens the launcher with the push's data as
 * extras (notificationId, groupId, productId, shopifyProductId, categoryId, ...), and is reported
 * delivered to the back end.
 */
public class FirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = data.get("title");
        String body = data.get("message");
        String image = data.get("image");
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            if (TextUtils.isEmpty(title)) {
                title = notification.getTitle();
            }
            if (TextUtils.isEmpty(body)) {
                body = notification.getBody();
            }
            if (TextUtils.isEmpty(image) && notification.getImageUrl() != null) {
                image = notification.getImageUrl().toString();
            }
        }
        Intent intent = new Intent(this, ScanActivity.class);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra("pushEnabled", true);
        new NotificationHelper(this).handleNotificationIntent(title, body, intent, image);
        reportDelivered(data.get("notificationId"));
    }

    /**
     * A new push token: the back end is asked again for an access token (/authenticate, for the
     * build's environment and platform, as start-up does), which AuthenticateCallback keeps on the
     * application and in the preferences for the calls that follow, such as the delivered report.
     */
    @Override
    public void onNewToken(String token) {
        BelritoApplication app = BelritoApplication.instance;
        AuthenticateDto body = ProductMapper.toAuthenticateDto(app.shopDomain, ShopUtils.isLiveEnvironment()
                ? AuthenticateDto.EnvironmentEnum.LIVE : AuthenticateDto.EnvironmentEnum.PREVIEW, ShopUtils.getPlatform());
        AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(app.apiClient);
        String requestId = UUID.randomUUID().toString();
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        try {
            api.b(body, new AuthenticateCallback(this, body, requestId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Tells the back end that the push with {@code notificationId} reached this device. */
    void reportDelivered(String notificationId) {
        if (TextUtils.isEmpty(notificationId)) {
            return;
        }
        BelritoApplication app = BelritoApplication.instance;
        NotificationEndpointsApi api = new NotificationEndpointsApi(app.apiClient);
        app.apiClient.setAccessToken(app.accessToken);
        try {
            api.deliveredAsync(notificationId, new NotificationDeliveredCallback(api, notificationId));
        } catch (Exception e) {
        }
    }
}
