/*
 * Stores a logged-in user's profile in the private Login_admin shared preferences file. The
 * constructor opens the file and one editor a single time. saveLogin writes the login flag and
 * twelve profile strings through that editor and commits them all in one synchronous write.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("Login_admin", Context.MODE_PRIVATE);
        editor = pref.edit();

    }



    public void saveLogin( String email, String uid, String name, String number, String businessname, String designation, String panno, String gstno, String proftax, String tanno, String udyogaadhar, String businessaddress) {

        editor.putBoolean("IsLoggedIn", true);
        editor.putString("email", email);
        editor.putString("uid", uid);
        editor.putString("name", name);
        editor.putString("businessname", businessname);
        // The number parameter is stored under the key mobile, not number.
        editor.putString("mobile", number);
        editor.putString("designation", designation);
        editor.putString("panno", panno);
        editor.putString("gstno", gstno);
        editor.putString("proftax", proftax);
        editor.putString("tanno", tanno);
        editor.putString("udyogaadhar", udyogaadhar);
        editor.putString("businessaddress", businessaddress);
        editor.commit();
    }
}
