/*
 * A manual run harness: a BackendStub is started once for the class and the ApiClient base path
 * property is pointed at it. ScanActivity is then built and set up by Robolectric. The main looper
 * is pumped for about five seconds so that posted start-up work and its callbacks run. The test
 * prints the visible text of the window, any activity started next, and the latest dialog if it is
 * showing. It asserts nothing.
 */
package com.belrito;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrito.base.activity.ScanActivity;

import backend.BackendStub;
import io.swagger.client.ApiClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way a user does, from its launcher activity, lets start-up run for a while and
 * prints what the screen shows. Run with the README's start command; the test runs leave it out.
 * The app's back end is the stand-in (stubs/backend) on this machine, started before the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStub.start(BackendStub.DEFAULT_DATA);
        // The base path is set before launch builds any activity.
        System.setProperty(ApiClient.BASE_PATH_PROPERTY, backend.url());
        System.out.println("== back end: " + backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // If start threw, the backend is still null, and @AfterClass runs regardless.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void launch() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Fifty rounds of 100 ms come to about five seconds. Each idle runs the queued main-thread
        // tasks, and each sleep lets background threads post their results.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started: " + next.getComponent());
        }
        // The latest dialog may already be dismissed, so only one that is still showing is
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Prints the text of each visible, non-empty TextView, depth first. A view that is not VISIBLE
     * is skipped together with all its children. Children get the same indent, so the output is a
     * flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
