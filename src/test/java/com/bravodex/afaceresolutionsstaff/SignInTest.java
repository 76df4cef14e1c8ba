package com.bravodex.afaceresolutionsstaff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends PortalTestBase {

    @Test
    public void splashWithNoSessionOpensLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.bravodex.afaceresolutionsclient");
        splashscreen splash = Robolectric.buildActivity(splashscreen.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(splash, login.class);
    }
}
