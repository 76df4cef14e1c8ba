package com.bravodex.afaceresolutionsstaff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.bravodex.afaceresolutionsclient.R;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/** Starts the portal stand-in with the seed data for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    protected PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(0, Paths.get("stubs/portal/data"));
        System.setProperty("portal.url", "http://127.0.0.1:" + portal.port());
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Stops the portal; the app keeps its address, where nothing listens now. */
    protected void portalUnreachable() {
        portal.stop();
    }

    /** Waits for the network dialog, starts the portal again on its port and taps the dialog's button. */
    protected void retryNetworkDialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.done) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        portal = PortalServer.start(portal.port(), Paths.get("stubs/portal/data"));
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Waits until an alert other than a progress dialog shows, and gives its title and message. */
    protected static String awaitAlert() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return alert.getTitle() + ": " + alert.getMessage();
    }

    /** Runs the main looper until the condition holds, while Volley's threads talk to the portal. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Taps the view, and starts the activity that the tap asked for. */
    protected static <T extends Activity> T next(Activity from, Class<T> type, android.view.View view) {
        view.performClick();
        return next(from, type);
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
