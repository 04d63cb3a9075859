package com.belrito.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.belrito.BelritoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import io.realm.Realm;
import model.PushSettings;

/** The abandoned-cart push: the worker posts the stored push's notification only while the feature is on. */
@RunWith(RobolectricTestRunner.class)
public class AbandonWorkerTest {
    private Context context;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        PushSettings push = new PushSettings();
        push.setTitle("Your basket is waiting");
        push.setMessage("Two items are still in it");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(PushSettings.class);
            r.insertOrUpdate(push);
        });
    }

    private void runWorker() {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        new AbandonWorker(context, parameters).doWork();
    }

    @Test
    public void postsTheAbandonedCartNotification() {
        BelritoApplication.instance.isAbandonEnabled = true;
        runWorker();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Your basket is waiting", shadowOf(notification).getContentTitle().toString());
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("abandonCart", false));
    }

    @Test
    public void postsNothingWhileAbandonIsOff() {
        BelritoApplication.instance.isAbandonEnabled = false;
        runWorker();
        assertEquals(0, notifications.size());
    }
}
