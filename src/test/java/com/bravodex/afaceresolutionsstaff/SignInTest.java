/*
 * Covers the app's sign-in side in Robolectric against the portal started by PortalTestBase:
 * splash routing, login, registration with payment, buying a package and the network retry dialog.
 * launch opens the splash as the launcher would and moves the main looper's clock forward 1.5
 * seconds, so the splash's delayed step runs; next then builds whichever activity it started.
 * Session state is checked in two places, the static splashscreen fields and the SharedPreferences
 * behind SessionManager. A tap on pay ends in an Error in payment toast in this environment, so
 * the tests call onPaymentSuccess and onPaymentError on the activity directly.
 */
package com.bravodex.afaceresolutionsstaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import app.ui.SessionManager;

import com.bravodex.afaceresolutionsclient.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends PortalTestBase {
    /**
     * The ids of the registration edit texts, in the same order as the values typed into them.
     */
    private static final int[] REGISTRATION_FIELDS =
            {R.id.text_bname, R.id.text_pname, R.id.text_email, R.id.text_mobile, R.id.text_password, R.id.text_address};

    private splashscreen launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splashscreen splash = Robolectric.buildActivity(splashscreen.class, launcher).setup().get();
        // Moving the clock forward lets the splash's delayed step run before the caller looks for
        // the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    /**
     * Sets both fields and taps login. The portal's answer arrives later on Volley's threads, so
     * callers await it.
     */
    private static login logIn(login screen, String mobile, String password) {
        ((EditText) screen.findViewById(R.id.edittext_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.edittext_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void splashWithNoSessionOpensLogin() {
        next(launch(), login.class);
    }

    @Test
    public void splashWithSavedSessionLoadsProfileAndOpensMainScreen() {
        new SessionManager(RuntimeEnvironment.getApplication()).saveLogin("asha@example.com", "CL1", "Asha Rao",
                "9000000001", "Rao Traders", "Director", "PAN", "GST", "PT", "TAN", "UA", "Pune");
        splashscreen splash = launch();
        // Each field in the saved session is loaded into the static splashscreen fields before the
        // main screen starts.
        assertEquals("CL1 9000000001 Rao Traders Pune", splashscreen.userUid + " " + splashscreen.userMobile
                + " " + splashscreen.businessName + " " + splashscreen.businessAddress);
        assertEquals(bottomactivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginSavesSessionAndOpensMainScreen() throws Exception {
        // 9000000002 with secret2 is client CL2's login; the screen finishes itself once the
        // portal accepts it.
        login screen = logIn(next(launch(), login.class), "9000000002", "secret2");
        await(screen::isFinishing);
        assertEquals("CL2 Shah & Sons 4 Ring Road, Surat", splashscreen.userUid + " " + splashscreen.businessName
                + " " + splashscreen.businessAddress);
        // The test asserts on the same preferences that SessionManager writes.
        SharedPreferences saved = new SessionManager(screen).pref;
        assertTrue(saved.getBoolean("IsLoggedIn", false));
        assertEquals("9000000002 vikram@example.com", saved.getString("mobile", "") + " " + saved.getString("email", ""));
        next(screen, bottomactivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        login screen = logIn(Robolectric.buildActivity(login.class).setup().get(), "9000000001", "");
        // An empty password is refused before any request, which is why no dialog has been shown
        // yet.
        assertEquals("Enter Mobile Number or Password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        logIn(screen, "9000000001", "wrong");
        // The wrong password does reach the portal, and its refusal shows as an alert.
        assertEquals("Invalid Login: You have Incorrect Username and password", awaitAlert());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registrationPaysThenStoresTheClientWhoCanLogIn() throws Exception {
        login loginScreen = Robolectric.buildActivity(login.class).setup().get();
        loginScreen.findViewById(R.id.textview_new_registration).performClick();
        client_registration screen = next(loginScreen, client_registration.class);
        screen.findViewById(R.id.btn_pay).performClick();
        // Pay with every field empty is stopped by validation before any payment begins.
        assertEquals("Fill All Details", ShadowToast.getTextOfLatestToast());
        String[] values = {"Iyer Foods", "Meera Iyer", "meera@example.com", "9000000003", "secret3", "7 Lake Road"};
        for (int i = 0; i < values.length; i++) ((EditText) screen.findViewById(REGISTRATION_FIELDS[i])).setText(values[i]);
        screen.findViewById(R.id.btn_pay).performClick();
        // With the fields filled, pay gets past validation, but the payment library fails here.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error in payment: "));

        // Calling the success callback stores the new client; logging in with the mobile and
        // password just typed then succeeds.
        screen.onPaymentSuccess("pay_1");
        assertEquals("Done: Payment Success, Staff will Contact you!", awaitAlert());
        login again = logIn(Robolectric.buildActivity(login.class).setup().get(), "9000000003", "secret3");
        await(again::isFinishing);
        assertEquals("Iyer Foods 7 Lake Road", splashscreen.businessName + " " + splashscreen.businessAddress);
    }

    @Test
    public void buyingAPackageOffersThePortalsPrices() throws Exception {
        splashscreen.userEmail = "asha@example.com";
        splashscreen.userMobile = "9000000001";
        payment screen = Robolectric.buildActivity(payment.class).setup().get();
        Spinner prices = screen.findViewById(R.id.spinner_price);
        await(() -> prices.getAdapter() != null);
        // Four entries: the Select Package prompt first, then the three prices from the portal.
        assertEquals(4, prices.getAdapter().getCount());
        assertEquals("Select Package 1500 2500 5000", prices.getAdapter().getItem(0) + " " + prices.getAdapter().getItem(1)
                + " " + prices.getAdapter().getItem(2) + " " + prices.getAdapter().getItem(3));
        screen.findViewById(R.id.btn_pay).performClick();
        assertEquals("Select Package", ShadowToast.getTextOfLatestToast());
        // Index 2 picks the 2500 package, which gets past the Select Package check.
        prices.setSelection(2);
        screen.findViewById(R.id.btn_pay).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error in payment: "));
        screen.onPaymentSuccess("pay_2");
        assertEquals("Done: Payment Success, Staff will Contact you!", awaitAlert());
    }

    @Test
    public void failedPaymentsShowTheFailedAlert() throws Exception {
        // Both screens react to a payment error, whatever its code, with the same Payment Failed
        // alert.
        Robolectric.buildActivity(client_registration.class).setup().get().onPaymentError(2, "cancelled");
        assertEquals("Payment: Payment Failed, Please Try Again!", awaitAlert());
        Robolectric.buildActivity(payment.class).setup().get().onPaymentError(2, "cancelled");
        assertEquals("Payment: Payment Failed, Please Try Again!", awaitAlert());
    }

    @Test
    public void unreachablePortalShowsTheNetworkDialogWhoseButtonSendsAgain() throws Exception {
        portalUnreachable();
        login loginScreen = logIn(Robolectric.buildActivity(login.class).setup().get(), "9000000001", "secret1");
        retryNetworkDialog();
        await(loginScreen::isFinishing);

        portalUnreachable();
        payment paymentScreen = Robolectric.buildActivity(payment.class).setup().get();
        // Pay before the prices have arrived is refused as no package chosen, while the price load
        // waits on the network dialog.
        paymentScreen.findViewById(R.id.btn_pay).performClick();
        assertEquals("Select Package", ShadowToast.getTextOfLatestToast());
        retryNetworkDialog();
        await(() -> ((Spinner) paymentScreen.findViewById(R.id.spinner_price)).getAdapter() != null);

        portalUnreachable();
        client_registration registration = Robolectric.buildActivity(client_registration.class).setup().get();
        for (int id : REGISTRATION_FIELDS) {
            ((EditText) registration.findViewById(id)).setText("x");
        }
        // The success callback's request to store the client is the one that hits the network
        // dialog and is sent again.
        registration.onPaymentSuccess("pay_3");
        retryNetworkDialog();
        assertEquals("Done: Payment Success, Staff will Contact you!", awaitAlert());
    }
}
