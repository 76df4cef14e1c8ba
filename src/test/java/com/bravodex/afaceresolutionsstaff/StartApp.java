/*
 * Finds the app's launcher activity through the package manager and starts it with a launcher
 * intent against the portal. After moving the clock forward 1.5 seconds it builds whatever
 * activity that first screen started. It then prints that screen's simple class name and walks its
 * view tree depth first, printing each text view's text and each edit text's hint.
 */
package com.bravodex.afaceresolutionsstaff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: launches the app as Android's launcher does, against the portal
 * stand-in, lets the splash delay pass and prints the screen it reached and its texts. Not part of
 * the default test run.
 */
public class StartApp extends PortalTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo;
        launcher.setClassName(info.packageName, info.name);
        Activity first = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Null if the first screen started nothing within the 1.5 seconds, which makes the next
        // line throw.
        Intent intent = shadowOf(first).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // EditText is checked before TextView because it is a TextView subclass; otherwise a field
        // would print its typed text instead of its hint.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
