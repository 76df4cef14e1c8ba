/*
 * Activity that fetches and lists the chat messages for one task. onCreate sets up a vertical
 * RecyclerView and calls loadChats, which shows a progress dialog and POSTs the task_uid extra
 * from the launching intent through the shared Volley queue. The response's "chat" array is turned
 * into ChatMessage objects that are appended to messages and shown through a ChatAdapter. A
 * network error instead replaces the progress dialog with a dialog from the networkdialog layout,
 * whose done button is handled by ChatDialogListener.
 */
package com.bravodex.afaceresolutionsstaff;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import app.ui.ChatAdapter;
import app.ui.ChatDialogListener;
import app.ui.ChatMessage;

import base.shared.util.network.RequestQueues;
import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chats extends AppCompatActivity {

    public ChatAdapter chatAdapter;
    public RecyclerView chatList;
    /**
     * Shared by every loadChats call; entries are only appended here, never removed, so each new
     * adapter is given everything accumulated so far.
     */
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public android.app.ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats);

        chatList =  findViewById(R.id.rvAnimals);
        // With fixed size off, changes to the adapter's items can change the RecyclerView's own
        // size.
        chatList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        chatList.setLayoutManager(layoutManager);
        chatList.setItemAnimator(new DefaultItemAnimator());

        loadChats();
    }

    public void loadChats(){

        // A new dialog is created on each call; the back button can cancel it, but touching
        // outside it cannot.
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        RequestQueues.getRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://service.example/api/client/chats/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        progressDialog.dismiss();
                        try {
                            JSONObject json=new JSONObject(res);
                            // A body exactly 20 characters long is skipped without reading "chat";
                            // it is still parsed as JSON first, so non-JSON text goes to the catch
                            // block.
                            if (res.length()!=20) {
                                // getJSONArray throws JSONException when "chat" is missing or is
                                // not an array, and the catch below only logs it.
                                JSONArray jsonArray=json.getJSONArray("chat");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ChatMessage messageItem = new ChatMessage();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // A missing key in any entry throws and ends the loop;
                                        // messages added before that entry stay in the list.
                                        messageItem.path=jsonObject.getString("file_name");
                                        messageItem.date=jsonObject.getString("date");
                                        messageItem.time=jsonObject.getString("time");
                                        messageItem.message=jsonObject.getString("msg");
                                        messageItem.status=jsonObject.getString("action");
                                        messages.add(messageItem);
                                        // The adapter is rebuilt and reattached on every
                                        // iteration; for a three-entry array three adapters are
                                        // created, and the last one, holding all three messages,
                                        // is the one left on screen.
                                        chatAdapter=new ChatAdapter(chats.this,messages);
                                        chatList.setAdapter(chatAdapter);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is closed before the error dialog appears, so only one of
                // them is visible.
                progressDialog.dismiss();
                final Dialog dialog = new Dialog(chats.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.networkdialog);
                dialog.setCanceledOnTouchOutside(false);
                Button done = dialog.findViewById(R.id.done);
                done.setOnClickListener(new ChatDialogListener(chats.this,dialog));
                dialog.show();
            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = new HashMap<String, String>();
                // Volley calls getParams when it builds the POST body; getStringExtra returns null
                // if the intent carried no task_uid.
                map.put("task_uid",getIntent().getStringExtra("task_uid"));
                return map;
            }
        };

        RequestQueues.getRequestQueue(this).add(stringRequest);
    }
}
