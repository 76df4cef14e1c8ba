package com.bravodex.afaceresolutionsstaff;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.h;
import b.r.d.k;

import c.a.b.p;
import c.a.b.t;

import app.ChatAdapter;
import app.ChatDialogListener;
import app.ChatMessage;

import com.bravodex.afaceresolutionsclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chats extends h {

    public ChatAdapter chatAdapter;
    public RecyclerView chatList;
    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public android.app.ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats);

        chatList =  findViewById(R.id.rvAnimals);
        chatList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);

        chatList.setLayoutManager(layoutManager);
        chatList.setItemAnimator(new k());

        loadChats();
    }

    public void loadChats(){

        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        a.a.a.a.a_2.A0(this);
        c.a.b.v.h stringRequest = new c.a.b.v.h(
                1,
                "https://service.example/api/client/chats/",
                new p.b_2() {
                    @Override
                    public void a(Object response) {
                        String  result = (String) response;
                        progressDialog.dismiss();
                        try {
                            String res=result;
                            JSONObject json=new JSONObject(res);
                            if (res.length()!=20) {
                                JSONArray jsonArray=json.getJSONArray("chat");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ChatMessage messageItem = new ChatMessage();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        messageItem.fileName=jsonObject.getString("file_name");
                                        messageItem.date=jsonObject.getString("date");
                                        messageItem.time=jsonObject.getString("time");
                                        messageItem.message=jsonObject.getString("msg");
                                        messageItem.action=jsonObject.getString("action");
                                        messages.add(messageItem);
                                        chatAdapter=new ChatAdapter(chats.this,messages);
                                        chatList.setAdapter(chatAdapter);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new p.a_2() {
            @Override
            public void a(t error) {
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
            public Map<String, String> g() {
                Map<String,String> map = new HashMap<String, String>();
                map.put("task_uid",getIntent().getStringExtra("task_uid"));
                return map;
            }
        };

        a.a.a.a.a_2.A0(this).a(stringRequest);
    }
}
