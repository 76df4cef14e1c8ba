/*
 * Lets a client send a description and then a picked file to the portal, in two steps. onCreate
 * asks for storage read permission and wires the back, upload and pick controls, and
 * onActivityResult keeps the chooser's result in selectedFileUri. The upload button calls
 * submitForm, which posts the client uid and the description. Only a "Success" reply sets docsUid
 * and calls uploadSelectedFile, which turns the kept Uri into a filesystem path and sends it as a
 * multipart upload tagged with docsUid. A file must therefore be picked before tapping upload;
 * otherwise no path is found and a toast asks the user to move the file.
 */
package com.bravodex.afaceresolutionsstaff;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bravodex.afaceresolutionsclient.R;

import app.ui.FileUploadDismissListener;
import app.ui.SessionManager;

import net.gotev.uploadservice.MultipartUploadRequest;
import androidx.core.app.ActivityCompat;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import base.shared.util.network.RequestQueues;

public class file_upload extends AppCompatActivity {

  /**
   * Request code used both to start the chooser and to match its result in onActivityResult.
   */
  public int pickFileRequestCode = 1;
  /**
   * Set only from the form reply's "docs_uid" and sent as the upload's "name" parameter; it stays
   * null until submitForm gets a "Success" reply.
   */
  public String docsUid;
  public TextView filePickText;
  public ProgressDialog progressDialog;
  public ImageView backButton;
  public EditText  descriptionInput;
  /**
   * Last Uri returned by the chooser; stays null if nothing is picked or the pick is cancelled,
   * and a later pick replaces it.
   */
  public Uri selectedFileUri;
  public LinearLayout uploadButton;
  /**
   * Reset to null on every upload attempt, so a null value after resolution means no branch
   * produced a path.
   */
  public String filePath;
  /**
   * A fresh random id is made for each upload and passed to the upload library as the request id.
   */
  public String uploadId;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.file_upload);

    // Runtime Permission
    if (ActivityCompat.shouldShowRequestPermissionRationale(file_upload.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
      Toast.makeText(file_upload.this, "READ_EXTERNAL_STORAGE permission Access Dialog", Toast.LENGTH_LONG).show();
    } else {
      String[] permissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
      // Activity.requestPermissions exists from API 23 (M); older versions go through
      // ActivityCompat instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(permissions, 1);
      } else {
        ActivityCompat.requestPermissions(this, permissions, 1);
      }
    }
    uploadButton = (LinearLayout) findViewById(R.id.upload_btn);

    descriptionInput = (EditText) findViewById(R.id.discription);
    filePickText = (TextView) findViewById(R.id.file_pick);


    backButton = findViewById(R.id.btn_back);

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    // The upload button does not upload directly: it submits the form first, and the file is sent
    // only after the server accepts it.
    uploadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitForm();
      }
    });

// Picking a file

    filePickText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), pickFileRequestCode);
      }
    });

  }

  /**
   * Resolves selectedFileUri to a path by its authority or scheme, then starts a multipart upload
   * of that path. Example: an external-storage document id "primary:Docs/a.pdf" splits into
   * "primary" and "Docs/a.pdf", giving the external storage directory plus "/Docs/a.pdf".
   */
  public void uploadSelectedFile() {
    Uri docUri = selectedFileUri;
    // With no file picked there is no path, so the message below shows.
    if (docUri == null) docUri = Uri.EMPTY;
    String selection = null;
    String[] selectionArgs = null;
    filePath = null;


// Resolve a file path for the different kinds of Uri.
    if (DocumentsContract.isDocumentUri(this, docUri)) {
      // Only the "primary" volume yields a path here; any other volume id leaves filePath null.
      if ("com.android.externalstorage.documents".equals(docUri.getAuthority())) {
        final String docId = DocumentsContract.getDocumentId(docUri);
        final String[] split = docId.split(":");
        final String type = split[0];
        if ("primary".equalsIgnoreCase(type)) {
          filePath = Environment.getExternalStorageDirectory() + "/" + split[1];

        }
      } else if ("com.android.providers.downloads.documents".equals(docUri.getAuthority()) && DocumentsContract.getDocumentId(docUri).matches("\\d+")) {
        // Only a purely numeric download id gets this far, because the \d+ match guards
        // Long.valueOf. The id is appended to the public downloads Uri, and that row's data column
        // is queried.
        final String id = DocumentsContract.getDocumentId(docUri);
        final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
        filePath = RequestQueues.getDataColumn(this, contentUri, null, null);
      } else if ("com.android.providers.media.documents".equals(docUri.getAuthority())) {
        // Media document ids look like "image:42". The prefix picks the MediaStore table, and the
        // part after the colon is matched against _id. A prefix other than image, video, audio or
        // document leaves contentUri null.
        String docId = DocumentsContract.getDocumentId(docUri);
        String[] split = docId.split(":");
        String type = split[0];
        Uri contentUri = null;
        if ("image".equals(type)) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if ("document".equals(type)) {
          contentUri = MediaStore.Files.getContentUri("external");
        }
        selection = "_id=?";
        selectionArgs = new String[]{split[1]};
        filePath = RequestQueues.getDataColumn(this, contentUri, selection, selectionArgs);
      }
    } else if ("content".equalsIgnoreCase(docUri.getScheme())) {
      // For the photos authority, the last path segment is taken as the path itself; every other
      // content Uri has its data column queried.
      if ("com.google.android.apps.photos.content".equals(docUri.getAuthority()))
        filePath = docUri.getLastPathSegment();
      else
        filePath = RequestQueues.getDataColumn(this, docUri, null, null);
    } else if ("file".equalsIgnoreCase(docUri.getScheme())) {
      filePath = docUri.getPath();
    }
    // A null path means no branch matched or the lookup returned nothing, so the toast below is
    // shown instead of an upload.
    if (filePath != null) {
//Code For MultiPart request -----------------
      uploadId = UUID.randomUUID().toString();
      try {
        MultipartUploadRequest uploadRequest;
        // From API 28 (P) on, a delegate is set whose only action is a success toast; below that,
        // a default notification config is set instead. Both branches use the same URL, the file
        // field "docs" and the "name" parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          uploadRequest = new MultipartUploadRequest(this, uploadId, "https://clientportal.example/api/client/file_upload/");
          uploadRequest.addFileToUpload(filePath, "docs");
          uploadRequest.addParameter("name", docsUid);
          uploadRequest.setDelegate(new UploadStatusDelegate() {
            @Override
            public void onProgress(Context context, UploadInfo uploadInfo) {
            }

            @Override
            public void onCancelled(Context context, UploadInfo uploadInfo) {
            }

            @Override
            public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
              Toast.makeText(context, "file Uploaded Successfully", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Context context, UploadInfo uploadInfo, Exception exception) {
            }

          });
        }else {
          uploadRequest = new MultipartUploadRequest(this, uploadId, "https://clientportal.example/api/client/file_upload/");
          uploadRequest.addFileToUpload(filePath, "docs");
          uploadRequest.addParameter("name", docsUid);
          uploadRequest.setNotificationConfig(new UploadNotificationConfig());
        }
        // The upload library is allowed up to five retries of this request.
        uploadRequest.setMaxRetries(5);
        // Starting the upload
        uploadRequest.startUpload();

      } catch (Exception exc) {
        // Any exception raised while building or starting the request is shown as a toast with its
        // message.
        Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();
      }


    } else {
      Toast.makeText(this, "Please move your PDF file to internal storage & try again.", Toast.LENGTH_LONG).show();
    }
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Keeps the picked Uri only for an OK result under the pick code with non-null data; any
    // exception here is swallowed.
    super.onActivityResult(requestCode, resultCode, intent);
    try {
      if (requestCode == pickFileRequestCode && resultCode == RESULT_OK) {
        if (intent != null) {
          if (intent.getData() != null) {
            selectedFileUri = intent.getData();

          }
        }
      }
    } catch (Exception e) {
    }
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Code 1 matches the request made in onCreate; only the first grant result is checked, since
    // one permission is requested.
    if (requestCode == 1) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(file_upload.this, "Permission Granted", Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(file_upload.this, "Permission Canceled", Toast.LENGTH_LONG).show();
      }
    }
  }

  public void submitForm() {
    // A process restored straight to this screen skipped the splash, which sets the uid.
    if (splashscreen.userUid == null) splashscreen.userUid = new SessionManager(this).pref.getString("uid", null);
    // This dialog is dismissed by whichever listener runs, the response listener or the error
    // listener.
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Please Wait");
    progressDialog.show();
    RequestQueues.getRequestQueue(this);
    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://clientportal.example/api/client/form/", new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        progressDialog.dismiss();
        try {
          // Parsing json object response
          JSONObject jsonObject = new JSONObject(response);
          // Example: {"result":"Success","docs_uid":"D1"} sets docsUid to "D1" and starts the
          // upload. Any other result shows an alert titled with "status". A missing key throws
          // JSONException, which is only printed, after the dialog has already been dismissed.
          String result = jsonObject.getString("result");
          if(result.equals("Success")){
            docsUid = jsonObject.getString("docs_uid");
            uploadSelectedFile();

          }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(file_upload.this);
            builder.setTitle(jsonObject.getString("status"));
            builder.setMessage("Something went wrong");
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
        // On a network failure the error message is toasted and the dialog closed, and then a
        // title-less dialog is shown that a touch outside cannot close; its done button is handled
        // by FileUploadDismissListener.
        Toast.makeText(file_upload.this, error.getMessage(), Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
        // Network error dialog
        Dialog dialog = new Dialog(file_upload.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.networkdialog);
        dialog.setCanceledOnTouchOutside(false);
        ((Button) dialog.findViewById(R.id.done)).setOnClickListener(new FileUploadDismissListener(file_upload.this, dialog));
        dialog.show();
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        // Volley calls getParams when it builds the body, so the description is read at send time;
        // client_uid comes from splashscreen's static field.
        Map<String, String> paramV = new HashMap<>();
        paramV.put("client_uid", splashscreen.userUid);
        paramV.put("msg",descriptionInput.getText().toString());

        return paramV;
      }
    };
    RequestQueues.getRequestQueue(file_upload.this).add(stringRequest);
  }


}
