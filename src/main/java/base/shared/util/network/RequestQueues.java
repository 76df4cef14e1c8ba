package base.shared.util.network;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, and the file path behind a content Uri. When the system property
 * portal.url is set (such as http://127.0.0.1:8080), it replaces the scheme and host of every
 * request's https address, and of the newsfeed's image addresses.
 */
public class RequestQueues {
    private static RequestQueue requestQueue;
    private static Context queueContext;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext();
        if (requestQueue == null || queueContext != appContext) {
            if (requestQueue != null) requestQueue.stop();
            requestQueue = Volley.newRequestQueue(appContext, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    return portalUrl(url);
                }
            }));
            queueContext = appContext;
        }
        return requestQueue;
    }

    /** The address with the scheme and host of an https address replaced by portal.url, where that is set. */
    public static String portalUrl(String url) {
        String portal = System.getProperty("portal.url");
        return portal != null && url.startsWith("https://") ? portal + url.substring(url.indexOf('/', 8)) : url;
    }

    /** The _data column of the first row the content resolver returns for the Uri, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
