/*
 * Shows a newsfeed of titled entries, each with an image path and a description, in a scrolling
 * list. Each time the view is created, onCreateView sets up the list, empties the shared rows and
 * calls loadNewsfeed. loadNewsfeed posts to the newsfeed endpoint while a progress dialog is up.
 * On success, each entry of the newsfeed array becomes a NewsItem that is appended to news and
 * shown through a NewsfeedAdapter. On a network error, a dialog appears whose button is handled by
 * NewsfeedDismissListener. Unlike the other screens, no uid is read or sent.
 */
package com.bravodex.afaceresolutionsstaff.ui.newsfeed;

import base.shared.util.network.RequestQueues;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import app.newsfeed.NewsfeedAdapter;
import app.newsfeed.NewsfeedDismissListener;
import app.newsfeed.NewsItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Newsfeed_Fragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Rows for the list; every NewsfeedAdapter is given this same list, and the list outlives each
     * view, which is why onCreateView clears it.
     */
    public ArrayList<NewsItem> news = new ArrayList<>();
    public NewsfeedAdapter adapter;
    /**
     * Holds the dialog from the latest loadNewsfeed call; both listeners dismiss whatever this
     * field holds when they run.
     */
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_newsfeed, container, false);

        // Recycler View //
        recyclerView = root.findViewById(R.id.rvAnimals);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A kept fragment keeps its rows when its view goes, so each new view starts from none.
        news.clear();
        loadNewsfeed();

        return root;
    }

    public void loadNewsfeed() {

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
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/api/client/newsfeed/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // A body that is not JSON, or has no newsfeed array, throws into the catch
                    // below, which only logs it, so the list stays empty.
                    JSONObject jsonResponse = new JSONObject(response);
                    // A raw body exactly 20 characters long is parsed but yields no rows.
                    if (response.length() != 20) {
                        JSONArray jsonArray = jsonResponse.getJSONArray("newsfeed");
                        JSONObject jsonObject;
                        // An empty array adds nothing and leaves the list with no adapter at all.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i=0; i<jsonArray.length(); i++) {
                                NewsItem items = new NewsItem();
                                jsonObject = jsonArray.getJSONObject(i);
                                items.title = jsonObject.getString("title");
                                // The image field is stored as given, with no check, and it is up
                                // to NewsfeedAdapter what is done with it.
                                items.imagePath = jsonObject.getString("image");
                                items.description = jsonObject.getString("desc");
                                news.add(items);
                                // Because the adapter is set inside the loop, the list shows every
                                // row added so far; a missing field in entry i stops the loop with
                                // rows 0 to i-1 still shown.
                                adapter = new NewsfeedAdapter(getContext(), news);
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
                dismiss.setOnClickListener(new NewsfeedDismissListener(Newsfeed_Fragment.this, myDialog));
                myDialog.show();
                //--- Dialog ---//
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The POST carries no form fields, so every caller gets the same feed.
                Map<String, String> params = new HashMap<>();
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
