/*
 * Lets a signed-in client choose a package price and pay for it through Razorpay Checkout.
 * onCreate starts fetchPrices, which fills the spinner with a "Select Package" placeholder
 * followed by each price from the server. The pay button rejects the placeholder or an empty
 * spinner and otherwise calls startPayment, which builds the checkout options from the chosen
 * price and from the email and mobile held in splashscreen's static fields. Checkout reports back
 * through this activity's PaymentResultListener methods, which only show a success or failure
 * alert.
 */
package com.bravodex.afaceresolutionsstaff;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bravodex.afaceresolutionsclient.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import app.ui.PaymentDismissListener;
import app.ui.CenteredSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.shared.util.network.RequestQueues;

public class payment extends AppCompatActivity implements PaymentResultListener {

    public Button payButton;
    public Spinner   priceSpinner;
    public ProgressDialog progressDialog;
    /** The response listener of fetchPrices, which hands itself to the price spinner's adapter. */
    public interface PricesListener extends Response.Listener<String> {}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        priceSpinner = (Spinner) findViewById(R.id.spinner_price);
        payButton = (Button) findViewById(R.id.btn_pay);
        // Until the price reply arrives the spinner has no items, so getSelectedItem returns null
        // and the click handler shows the prompt instead of paying.
        fetchPrices();
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder text must match the first item that fetchPrices adds, or the
                // placeholder could be sent as an amount.
                if(priceSpinner.getSelectedItem() == null || priceSpinner.getSelectedItem().toString().equals("Select Package")){
                    Toast.makeText(payment.this, "Select Package", Toast.LENGTH_SHORT).show();
                }else{
                    startPayment();
                }
            }
        });
    }
    /**
     * Builds the checkout options and opens Checkout; an exception from building the JSON or from
     * open is toasted and printed.
     */
    public void startPayment() {
        final Activity activity = this;
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Northwind Advisory");
            options.put("description", "Northwind Advisory Limited");
            options.put("currency", "INR");
            // Amount is sent in the smallest currency unit
            options.put("amount", priceSpinner.getSelectedItem()+"00");
            JSONObject preFill = new JSONObject();
            // Prefill reads splashscreen's statics, so these are whatever login or the splash
            // screen last stored.
            preFill.put("email", splashscreen.userEmail);
            preFill.put("contact", splashscreen.userMobile);
            options.put("prefill", preFill);
            // Checkout reports its outcome to onPaymentSuccess or onPaymentError on this activity,
            // which implements PaymentResultListener.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // Shows a confirmation alert only; any exception while building or showing it is
        // swallowed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(payment.this);
            builder.setTitle("Done");
            builder.setMessage("Payment Success, Staff will Contact you!");
            builder.setPositiveButton("OK", null);
            builder.show();
        } catch (Exception e){
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Shows a failure alert only; the code and the response text are not displayed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(payment.this);
            builder.setTitle("Payment");
            builder.setMessage("Payment Failed, Please Try Again!");
            builder.setPositiveButton("OK", null);
            builder.show();
        } catch (Exception e){
        }
    }

    public void fetchPrices() {
        // The progress dialog is dismissed first in whichever listener runs, so it closes even if
        // parsing later fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestQueues.getRequestQueue(payment.this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://clientportal.example/api/client/price/", new PricesListener() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "result" is absent, so the spinner is filled only when
                    // that key exists; its value is not compared.
                    String result = jsonObject.getString("result");
                    List priceList = new ArrayList();
                    // The placeholder at index 0 is the item the pay button checks against.
                    priceList.add("Select Package");
                    JSONArray jsonArrayPrices = jsonObject.getJSONArray("price");
                    // Example: {"result":"...","price":[{"price":"499"},{"price":"999"}]} yields
                    // the items "Select Package", "499", "999".
                    if (jsonArrayPrices != null && jsonArrayPrices.length() > 0) {
                        //Parsing through the Array
                        for (int i = 0; i < jsonArrayPrices.length(); i++) {
                            JSONObject jsonobject = jsonArrayPrices.getJSONObject(i);
                            String price = jsonobject.getString("price");
                            priceList.add(price);
                        }
                    }
                    // Attaching Data to che Spinner-----
                    CenteredSpinnerAdapter spinner_adapter = new CenteredSpinnerAdapter(this, payment.this, R.layout.support_simple_spinner_dropdown_item,priceList);
                    priceSpinner.setAdapter(spinner_adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the message is toasted and the dialog closed, and then a
                // title-less dialog that a touch outside cannot close offers a done button handled
                // by PaymentDismissListener.
                Toast.makeText(payment.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // Network error dialog
                Dialog dialog = new Dialog(payment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.networkdialog);
                dialog.setCanceledOnTouchOutside(false);
                ((Button) dialog.findViewById(R.id.done)).setOnClickListener(new PaymentDismissListener(payment.this, dialog));
                dialog.show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The price request is posted with an empty body.
                Map<String, String> paramV = new HashMap<>();
                return paramV;
            }
        };
        RequestQueues.getRequestQueue(payment.this).add(stringRequest);
    }
}
