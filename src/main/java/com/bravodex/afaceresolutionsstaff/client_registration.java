/*
 * Guest sign-up screen that takes payment before registering. The pay button checks that all six
 * text fields are non-empty and opens a Razorpay Checkout for a fixed INR amount, prefilled with
 * the entered email and mobile number. Checkout reports back through the PaymentResultListener
 * methods: a failure shows an alert, while a success calls submitRegistration. That method POSTs
 * the form fields and shows a confirmation when the server answers "Success". The request reads
 * the fields when it is sent, not when the button is pressed.
 */
package com.bravodex.afaceresolutionsstaff;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.ui.RegistrationDialogListener;
import base.shared.util.network.RequestQueues;

import com.bravodex.afaceresolutionsclient.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class client_registration extends AppCompatActivity implements PaymentResultListener {
    public ProgressDialog progressDialog;

    public EditText businessNameInput,personNameInput,emailInput,mobileInput,passwordInput,addressInput;
    public Button payButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_registration);

        businessNameInput=findViewById(R.id.text_bname);
        personNameInput=findViewById(R.id.text_pname);
        emailInput=findViewById(R.id.text_email);
        mobileInput=findViewById(R.id.text_mobile);
        passwordInput=findViewById(R.id.text_password);
        addressInput=findViewById(R.id.text_address);
        payButton=findViewById(R.id.btn_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exact emptiness is rejected; a field holding only spaces passes the check.
                if(!businessNameInput.getText().toString().equals("") && !personNameInput.getText().toString().equals("") && !emailInput.getText().toString().equals("") && !mobileInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("") && !addressInput.getText().toString().equals("")) {
                    final client_registration activity = client_registration.this;

                    final Checkout checkout = new Checkout();
                    try {
                        JSONObject options = new JSONObject();
                        options.put("name", "Sample Company");
                        options.put("description", "Sample Company Pvt. Ltd");
                           options.put("currency", "INR");
                        // Razorpay takes the amount in the currency's smallest unit, so 50000 here
                        // is 500.00 INR.
                        options.put("amount", "50000");
                        // The prefill object fills Checkout's email and contact fields from the
                        // form.
                        JSONObject preFill = new JSONObject();
                        preFill.put("email", emailInput.getText().toString());
                        preFill.put("contact", mobileInput.getText().toString());
                        options.put("prefill", preFill);
                        // Checkout opens its own payment UI; the outcome arrives later through
                        // onPaymentSuccess or onPaymentError on this activity.
                        checkout.open(activity, options);
                    } catch (Exception e) {
                        Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(client_registration.this,"Fill All Details",Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    @Override
    public void onPaymentError(int code, String response) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Payment");
            builder.setMessage("Payment Failed, Please Try Again!");
            builder.setPositiveButton("OK", null);
            builder.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            submitRegistration();
        } catch (Exception e) {

        }
    }

    public void submitRegistration() {

        // This progress dialog keeps the default cancelable setting and can be dismissed by
        // touching outside it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestQueues.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://service.example/api/client/guest_client/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing "result" key throws and is only logged; any value other
                            // than exactly "Success" leaves the screen with no message.
                            String res = json.getString("result");
                            if (res.equals("Success")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(client_registration.this);
                                builder.setTitle("Done");
                                builder.setMessage("Payment Success, Staff will Contact you!");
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
                // The toast shows Volley's error message; then the progress dialog is closed and
                // replaced by the networkdialog layout, whose done button is handled by
                // RegistrationDialogListener.
                Toast.makeText(client_registration.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                final Dialog dialog = new Dialog(client_registration.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.networkdialog);
                dialog.setCanceledOnTouchOutside(false);
                Button done = dialog.findViewById(R.id.done);
                done.setOnClickListener(new RegistrationDialogListener(client_registration.this, dialog));
                dialog.show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Keys are the field names the endpoint receives; values are read from the inputs
                // when Volley builds the body, so edits made during checkout are included.
                Map<String, String> map = new HashMap<String, String>();
                map.put("text_mobile", mobileInput.getText().toString());
                map.put("text_email", emailInput.getText().toString());
                map.put("text_name", personNameInput.getText().toString());
                map.put("text_bname", businessNameInput.getText().toString());
                map.put("text_password", passwordInput.getText().toString());
                map.put("text_address", addressInput.getText().toString());

                return map;
            }
        };

        RequestQueues.getRequestQueue(this).add(stringRequest);
    }
}
