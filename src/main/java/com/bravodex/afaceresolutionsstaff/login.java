/*
 * Signs a client in with a mobile number and a password. The login button checks that both fields
 * are filled before performLogin posts them. On a "Success" reply, each profile field is copied
 * into splashscreen's static fields, the main screen opens, and the same values are saved through
 * SessionManager so that the splash screen can restore them on a later launch. Any other reply
 * shows an alert, and a network error shows a dialog whose button is handled by
 * LoginDismissListener.
 */
package com.bravodex.afaceresolutionsstaff;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bravodex.afaceresolutionsclient.R;

import app.ui.LoginDismissListener;
import app.ui.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.shared.util.network.RequestQueues;

public class login extends AppCompatActivity {
    public TextView newRegistrationText;
    public EditText mobileInput, passwordInput;
    public Button loginButton;
    public ProgressDialog progressDialog;
    public SessionManager sessionManager;

    @Override
    public void onBackPressed()
    {
        // After the normal back handling, finishAffinity finishes this activity and every activity
        // below it in the task, so back leaves the app rather than returning to the splash.
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // Built on the application context; it is used only after a successful login, to save the
        // profile.
        sessionManager = new SessionManager(getApplicationContext());
        // New Registration
        newRegistrationText =  findViewById(R.id.textview_new_registration);

        // Userlogin Inputs
        mobileInput = (EditText) findViewById(R.id.edittext_mobile);
        passwordInput= (EditText) findViewById(R.id.edittext_password);

        // login button
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields only have to be non-empty; text made only of spaces still passes to
                // performLogin.
                if (!mobileInput.getText().toString().isEmpty() && !passwordInput.getText().toString().isEmpty()) {
                   performLogin();
                } else {
                    Toast.makeText(login.this, "Enter Mobile Number or Password", Toast.LENGTH_SHORT).show();
                }
            }
        });
        newRegistrationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration opens without finishing this screen, so back from registration
                // returns here.
                Intent obj = new Intent(login.this, client_registration.class);
                startActivity(obj);
            }
        });
    }
    public void performLogin() {
        // The progress dialog is dismissed by whichever listener runs first, the response listener
        // or the error listener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestQueues.getRequestQueue(login.this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://clientportal.example/api/client/login/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Parsing json object response

                    JSONObject jsonObject = new JSONObject(response);
                    // Each chained assignment below sets both a local and the matching
                    // splashscreen static. If any of the twelve keys is missing, getString throws:
                    // the catch only prints it, the fields already assigned stay set, and no
                    // screen opens and nothing is saved.
                    String result = jsonObject.getString("result");
                    if(result.equals("Success")){
                        String uid = splashscreen.userUid = jsonObject.getString("uid");
                        String userName = splashscreen.userName = jsonObject.getString("name");
                        String mobile = splashscreen.userMobile = jsonObject.getString("mobile");
                        String email_id = splashscreen.userEmail = jsonObject.getString("email");
                        String designation = splashscreen.userDesignation = jsonObject.getString("designation");

                                String businessName                 = splashscreen.businessName = jsonObject.getString("business_name");
                                String panNo                        = splashscreen.panNo = jsonObject.getString("pan");
                                String gstNo                        = splashscreen.gstNo = jsonObject.getString("gst_no");
                                String profTax                      = splashscreen.profTax = jsonObject.getString("prof_tax");
                                String tanNo                        = splashscreen.tanNo = jsonObject.getString("tan_no");
                                String udyogAadhar                  = splashscreen.udyogAadhar = jsonObject.getString("udyog_aadhar_no");
                                String businessAddress              = splashscreen.businessAddress = jsonObject.getString("business_address");


                        // The main screen starts and this activity finishes before the profile is
                        // saved; saveLogin still runs in this same callback.
                        Intent i = new Intent(login.this, bottomactivity.class);
                        startActivity(i);
                        finish();

                        // Arguments go in this order: email, uid, name, mobile, business name,
                        // designation, PAN, GST, professional tax, TAN, udyog aadhar, address. A
                        // change here must follow saveLogin's parameter order.
                        sessionManager.saveLogin(email_id, uid, userName,mobile,
                                businessName,
                                designation,
                                panNo,
                                gstNo,
                                profTax,
                                tanNo,
                                udyogAadhar,businessAddress);
                    }else{
                        // Showing Alert Message for Userlogin
                        AlertDialog.Builder builder = new AlertDialog.Builder(login.this);
                        // The title comes from "status"; if that key is missing, the JSONException
                        // is caught and no alert appears.
                        builder.setTitle(jsonObject.getString("status"));
                        builder.setMessage("You have Incorrect Username and password");
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the message is toasted and the dialog closed, and then a
                // title-less dialog that a touch outside cannot close offers a done button handled
                // by LoginDismissListener.
                Toast.makeText(login.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // Network error dialog
                Dialog dialog = new Dialog(login.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.networkdialog);
                dialog.setCanceledOnTouchOutside(false);
                ((Button) dialog.findViewById(R.id.done)).setOnClickListener(new LoginDismissListener(login.this, dialog));
                dialog.show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> paramV = new HashMap<>();
                // The server expects the keys "text_mobile" and "text_password"; both values are
                // read when Volley builds the body.
                paramV.put("text_mobile", mobileInput.getText().toString());
                paramV.put("text_password",passwordInput.getText().toString());

                return paramV;
            }
        };
        RequestQueues.getRequestQueue(login.this).add(stringRequest);

    }

}
