/*
 * Shows the signed-in client's work entries in a scrolling list, with a button that opens the
 * payment screen. Each time the view is created, onCreateView sets up the list, empties the shared
 * rows and calls loadWork. loadWork posts the client uid to the my_work endpoint while a progress
 * dialog is up. On success, each entry of the my_work array becomes a WorkItem that is appended to
 * work and shown through a WorkAdapter. On a network error, a dialog appears whose button is
 * handled by WorkDialogClickListener. The request is tagged with the fragment so that
 * onDestroyView can cancel it.
 */
package com.bravodex.afaceresolutionsstaff.ui.my_work;

import base.shared.util.network.RequestQueues;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SessionManager;
import app.ui.work.WorkDialogClickListener;
import app.ui.work.WorkItem;
import app.ui.work.WorkAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravodex.afaceresolutionsclient.R;
import com.bravodex.afaceresolutionsstaff.payment;
import com.bravodex.afaceresolutionsstaff.splashscreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Work_Fragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Rows for the list; every WorkAdapter is given this same list, and the list outlives each
     * view, which is why onCreateView clears it.
     */
    public ArrayList<WorkItem> work = new ArrayList<>();
    public WorkAdapter adapter;
    /**
     * Holds the dialog from the latest loadWork call; both listeners dismiss whatever this field
     * holds when they run.
     */
    public ProgressDialog progressDialog;
    public FloatingActionButton floatingButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_work, container, false);

        floatingButton = root.findViewById(R.id.floating_btn);

        // Recycler View //
        recyclerView = root.findViewById(R.id.rvAnimals);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A kept fragment keeps its rows when its view goes, so each new view starts from none.
        work.clear();
        loadWork();

        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the payment activity; nothing in this fragment reloads the list when that
                // activity returns, so rows refresh only when the view is created again.
                startActivity(new Intent(getContext(), payment.class));
            }
        });

        return root;
    }

    public void loadWork() {

        // A process restored straight to this screen skipped the splash, which sets the uid.
        if (splashscreen.userUid == null) splashscreen.userUid = new SessionManager(getContext()).pref.getString("uid", null);
        /////////////////////////// ProgressDialog Codes /////////////////////////////////////
        progressDialog = new ProgressDialog(getContext());
        // Back can close the dialog while the request keeps running, but taps outside cannot, so
        // the screen stays covered until a reply, an error or a back press.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        ////////////////////////// ProgressDialog Codes /////////////////////////////////////

        RequestQueues.getRequestQueue(getContext());
        // Volley delivers both listeners on the main thread, so they can touch the dialog and the
        // list directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/api/client/my_work/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // A body that is not JSON, or has no my_work array, throws into the catch
                    // below, which only logs it, so the list stays empty.
                    JSONObject jsonResponse = new JSONObject(response);
                    // A raw body exactly 20 characters long is parsed but yields no rows.
                    if (response.length() != 20) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("my_work");
                        JSONObject jsonObject;
                        // An empty array adds nothing and leaves the list with no adapter at all.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i=0; i<jsonArray.length(); i++) {
                                WorkItem items = new WorkItem();
                                // A missing field in entry i throws out of the loop; rows 0 to i-1
                                // stay on screen because the adapter was set after each of them.
                                jsonObject = jsonArray.getJSONObject(i);
                                items.taskUid = jsonObject.getString("work_uid");
                                items.date = jsonObject.getString("date");
                                items.time = jsonObject.getString("time");
                                items.description = jsonObject.getString("desc");
                                items.status = jsonObject.getString("work_status");
                                work.add(items);
                                // Because the adapter is set inside the loop, the list shows every
                                // row added so far; after the third entry it holds three.
                                adapter = new WorkAdapter(getContext(), work);
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                //--- Dialog ---//
                final Dialog myDialog = new Dialog(getContext());
                final Button dismiss;
                myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDialog.setContentView(R.layout.networkdialog);
                // Only the done button or back closes this dialog; its click listener receives
                // both this fragment and the dialog.
                myDialog.setCanceledOnTouchOutside(false);
                dismiss = myDialog.findViewById(R.id.done);
                dismiss.setOnClickListener(new WorkDialogClickListener(My_Work_Fragment.this, myDialog));
                myDialog.show();
                //--- Dialog ---//
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley reads this when it builds the request body, after the uid fallback at the
                // top of loadWork has run; if no uid was stored, the value is null.
                params.put("client_uid", splashscreen.userUid);
                return params;
            }
        };

        // The tag is the fragment itself, which is what onDestroyView passes to cancelAll.
        stringRequest.setTag(this);
        RequestQueues.getRequestQueue(getContext()).add(stringRequest);
    }

    /** Cancels the view's request, so its listeners never run once the view is gone. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RequestQueues.getRequestQueue(getContext()).cancelAll(this);
    }
}
