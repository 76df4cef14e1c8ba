/*
 * Shows a full-screen splash for 1.5 seconds and then routes by the saved login flag. If
 * SessionManager's preferences have IsLoggedIn set, the saved profile strings are copied into the
 * public static fields that other screens read, and the main screen opens; otherwise the login
 * screen opens. login also fills these static fields after a successful sign-in, so they act as
 * the session state shared across activities.
 */
package com.bravodex.afaceresolutionsstaff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bravodex.afaceresolutionsclient.R;

import app.ui.SessionManager;

import java.util.HashMap;

public class splashscreen extends AppCompatActivity {

    /**
     * These statics live only as long as the process; file_upload reloads the uid from preferences
     * when it finds the uid null.
     */
    public static String
            userUid,
            userName,
            userMobile,
            userEmail,
            userDesignation,
            businessName,
            panNo,
            gstNo,
            profTax,
            tanNo,
            udyogAadhar,
            businessAddress;

    public SessionManager sessionManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and the flags hide the status bar
        // for the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);
        sessionManager = new SessionManager(getApplicationContext());
        try {
            // The Handler is created on the main thread in onCreate, so run executes there 1500 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            // Only a true IsLoggedIn restores the profile; a missing flag defaults
                            // to false and leads to the login screen.
                            if (sessionManager.pref.getBoolean("IsLoggedIn",  false) )
                            {

                                // Load the saved profile
                                HashMap<String,String> profile = new HashMap<>();
                                // Each key defaults to "", so a missing preference gives an empty
                                // string rather than null; the key names must match the ones
                                // SessionManager saves.
                                profile.put("email", sessionManager.pref.getString("email", ""));
                                profile.put("name", sessionManager.pref.getString("name", ""));
                                profile.put("uid", sessionManager.pref.getString("uid", ""));
                                profile.put("mobile", sessionManager.pref.getString("mobile", ""));
                                profile.put("businessname", sessionManager.pref.getString("businessname", ""));
                                profile.put("designation", sessionManager.pref.getString("designation", ""));
                                profile.put("panno", sessionManager.pref.getString("panno", ""));
                                profile.put("gstno", sessionManager.pref.getString("gstno", ""));
                                profile.put("proftax", sessionManager.pref.getString("proftax", ""));
                                profile.put("tanno", sessionManager.pref.getString("tanno", ""));
                                profile.put("udyogaadhar", sessionManager.pref.getString("udyogaadhar", ""));
                                profile.put("businessaddress", sessionManager.pref.getString("businessaddress", ""));
                            userUid = profile.get("uid");
                            userName = profile.get("name");
                            userMobile = profile.get("mobile");
                            userEmail = profile.get("email");
                            userDesignation = profile.get("designation");
                            businessName = profile.get("businessname");
                            panNo = profile.get("panno");
                            gstNo = profile.get("gstno");
                            profTax = profile.get("proftax");
                            tanNo = profile.get("tanno");
                            udyogAadhar = profile.get("udyogaadhar");
                            businessAddress = profile.get("businessaddress");

                            Intent intent = new Intent(splashscreen.this, bottomactivity.class);
                            startActivity(intent);
                            // Only the logged-in path finishes the splash; on the login path the
                            // splash stays below the login screen, whose back press clears the
                            // task with finishAffinity.
                            finish();
                        }
                        else
                        {
                            startActivity(new Intent(splashscreen.this, login.class));
                        }
                        }
            }, 1500);
        }catch (Exception e){

        }
    }
}
