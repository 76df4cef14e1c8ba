/*
 * Drives the staff app's main screens in Robolectric against the PortalServer that PortalTestBase
 * starts for each test, loaded from stubs/portal/data. Each test builds an activity, switches the
 * bottom navigation with select and then reads list rows through rows. rows calls await, which
 * keeps idling the main looper while Volley's threads fetch from the portal. Taps go through tap
 * or next, which read the intent Robolectric recorded as started instead of leaving the screen.
 * loggedIn sets the static splashscreen.userUid to CL1 before every test, so a test that sets it
 * to CL9 or null leaves no trace in the next one.
 */
package com.bravodex.afaceresolutionsstaff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SessionManager;

import base.shared.util.network.RequestQueues;

import com.android.volley.RequestQueue;
import com.bravodex.afaceresolutionsclient.R;
import com.bravodex.afaceresolutionsstaff.ui.my_docs.My_Docs_Fragment;
import com.bravodex.afaceresolutionsstaff.ui.my_work.My_Work_Fragment;
import com.bravodex.afaceresolutionsstaff.ui.newsfeed.Newsfeed_Fragment;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends PortalTestBase {

    /** The media provider's table of files, holding one PDF under id 7. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Set by the test before the provider is created. query reads its path on a match, so it
         * must be non-null by then.
         */
        static File pdf;

        /**
         * Returning true reports the provider as loaded, which lets
         * Robolectric.buildContentProvider create it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Always returns a cursor with the single _data column. The cursor has one row, holding
         * pdf's path, only for the external Files Uri queried with selection _id=? and argument 7.
         * Any other query gets an empty cursor, for which RequestQueues.getDataColumn returns
         * null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // selectionArgs[0] is read only after the selection string has matched, so a query
            // with another selection and no arguments does not throw.
            if (uri.equals(MediaStore.Files.getContentUri("external")) && "_id=?".equals(selection) && "7".equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{pdf.getPath()});
            }
            return cursor;
        }

        /**
         * The rest of the ContentProvider contract answers with null or zero: no type, and no rows
         * inserted, deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void loggedIn() {
        splashscreen.userUid = "CL1";
    }

    /**
     * setup takes the activity through create, start, resume and visible before the navigation
     * item is chosen.
     */
    private static bottomactivity mainScreen(int item) {
        return select(Robolectric.buildActivity(bottomactivity.class).setup().get(), item);
    }

    private static bottomactivity select(bottomactivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(item);
        // Idling the main looper runs whatever the selection queued, so the new screen is in place
        // when select returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment shown(bottomactivity main) {
        // The nav host fragment holds the current screen as its first child fragment. get(0)
        // throws if no screen is shown yet.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
    }

    /** Waits for the list's rows, and gives the text of one view in each. */
    private static String[] rows(RecyclerView list, int rows, int id) throws InterruptedException {
        // Passes only when exactly rows children are laid out. With more or fewer rows, await
        // fails after its 1000 tries.
        await(() -> list.getChildCount() == rows);
        String[] texts = new String[rows];
        for (int i = 0; i < rows; i++) texts[i] = ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
        return texts;
    }

    private static Intent tap(Activity screen, View view) {
        // performClick runs the listener at once. getNextStartedActivity then removes the intent
        // it started and returns it, or returns null, so each call uses up one intent.
        view.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void bottomNavigationShowsEachScreen() {
        bottomactivity main = mainScreen(R.id.navigation_mywork);
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Joining the four titles checks both their text and their order in a single assertion.
        assertEquals("My Work My Docs Newsfeed Profile", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle()
                + " " + menu.getItem(2).getTitle() + " " + menu.getItem(3).getTitle());
        assertTrue(shown(main) instanceof My_Work_Fragment);
        select(main, R.id.navigation_mydocs);
        assertTrue(shown(main) instanceof My_Docs_Fragment);
        select(main, R.id.navigation_newsfeed);
        assertTrue(shown(main) instanceof Newsfeed_Fragment);
        select(main, R.id.navigation_profile);
        // The profile item starts business_profile as a new activity rather than showing a
        // fragment; next asserts that it did and builds it.
        next(main, business_profile.class);
    }

    @Test
    public void myWorkListsTheClientsRowsAndOpensTheirChats() throws Exception {
        bottomactivity main = mainScreen(R.id.navigation_mywork);
        RecyclerView list = ((My_Work_Fragment) shown(main)).recyclerView;
        // Each rows call waits for the same two rows again and reads a different view from each.
        assertArrayEquals(new String[]{"GST return for October", "Income tax audit"}, rows(list, 2, R.id.textview_description));
        assertArrayEquals(new String[]{"Completed", "In progress"}, rows(list, 2, R.id.textview_status));
        assertArrayEquals(new String[]{"2026-11-02", "2026-12-01"}, rows(list, 2, R.id.textview_date));
        assertArrayEquals(new String[]{"10:30", "16:05"}, rows(list, 2, R.id.textview_time));
        // The chat button on the second row starts chats with that row's task id, W2.
        Intent chat = tap(main, list.getChildAt(1).findViewById(R.id.btn_chat));
        assertEquals(chats.class.getName(), chat.getComponent().getClassName());
        assertEquals("W2", chat.getStringExtra("task_uid"));
        // The fragment instance is kept so the test can check that going to My Docs and pressing
        // back restores this same object, not a new one.
        My_Work_Fragment work = (My_Work_Fragment) shown(main);
        select(main, R.id.navigation_mydocs);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) == work);
        // The test waits for the progress dialog to close, so any reload has finished before the
        // adapter's two items are counted.
        await(() -> !work.progressDialog.isShowing());
        assertEquals(2, work.recyclerView.getAdapter().getItemCount());

        splashscreen.userUid = "CL9";
        My_Work_Fragment none = (My_Work_Fragment) shown(mainScreen(R.id.navigation_mywork));
        await(() -> !none.progressDialog.isShowing());
        // For client CL9 the loaded list is left with no adapter at all, not with an empty one.
        assertNull(none.recyclerView.getAdapter());
    }

    @Test
    public void chatsListTheTasksMessagesAndOpenTheirFiles() throws Exception {
        // chats reads task_uid from its start intent; W2 is the task the My Work test opens.
        chats screen = Robolectric.buildActivity(chats.class, new Intent().putExtra("task_uid", "W2")).setup().get();
        assertArrayEquals(new String[]{"Please send last year's balance sheet", "Balance sheet received"},
                rows(screen.chatList, 2, R.id.textview_message));
        assertArrayEquals(new String[]{"Open", "Closed"}, rows(screen.chatList, 2, R.id.textview_status));
        // Only the second message's date and time are checked, gathered into one array.
        assertArrayEquals(new String[]{"2026-12-02", "10:00"}, new String[]{rows(screen.chatList, 2, R.id.textview_date)[1],
                rows(screen.chatList, 2, R.id.textview_time)[1]});
        Intent open = tap(screen, screen.chatList.getChildAt(0).findViewById(R.id.textview_filename));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewer intent carries the file's https address unchanged, not the local portal
        // address that portal.url supplies for requests.
        assertEquals(Uri.parse("https://portal.example/audit_list.pdf"), open.getData());
    }

    @Test
    public void myDocsListTheClientsDocumentsAndOpenTheirFiles() throws Exception {
        bottomactivity main = mainScreen(R.id.navigation_mydocs);
        RecyclerView list = ((My_Docs_Fragment) shown(main)).recyclerView;
        assertArrayEquals(new String[]{"PAN card", "Bank statement"}, rows(list, 2, R.id.textview_description));
        assertArrayEquals(new String[]{"Verified", "Pending"}, rows(list, 2, R.id.textview_status));
        assertArrayEquals(new String[]{"2026-11-05", "14:45"}, new String[]{rows(list, 2, R.id.textview_date)[1],
                rows(list, 2, R.id.textview_time)[1]});
        Intent open = tap(main, list.getChildAt(0).findViewById(R.id.textview_filename));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A document's file opens under the admin panel's AdClient folder, named as document id,
        // an underscore, then the file name.
        assertEquals(Uri.parse("https://adminpanel.portal.example/AdClient/DOC1_pan.pdf"), open.getData());
    }

    @Test
    public void uploadSendsThePickedFileUnderANewDocument() throws Exception {
        bottomactivity main = mainScreen(R.id.navigation_mydocs);
        // The floating button on My Docs starts file_upload, and next builds that activity from
        // the recorded intent.
        file_upload screen = next(main, file_upload.class, ((My_Docs_Fragment) shown(main)).floatingButton);
        File picked = File.createTempFile("receipt", ".pdf");
        Files.write(picked.toPath(), "%PDF receipt".getBytes(StandardCharsets.UTF_8));
        screen.findViewById(R.id.file_pick).performClick();
        // Tapping pick asks for an activity result; receiveResult hands back a file Uri for the
        // temp PDF, as a picker would after the user chose it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        ((EditText) screen.findViewById(R.id.discription)).setText("Tax receipt");
        screen.findViewById(R.id.upload_btn).performClick();
        await(() -> "file Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The portal stores the bytes under a key made of the new document's id, an underscore and
        // the picked file's name, here DOC4_ plus the temp name.
        assertEquals("%PDF receipt", new String(portal.files.get("DOC4_" + picked.getName()), StandardCharsets.UTF_8));

        // A fresh main screen loads My Docs again from the portal, and the new document shows as
        // the third row with the typed description.
        RecyclerView list = ((My_Docs_Fragment) shown(mainScreen(R.id.navigation_mydocs))).recyclerView;
        assertEquals("Tax receipt", rows(list, 3, R.id.textview_description)[2]);
    }

    @Test
    public void uploadFindsThePathOfEachKindOfUriAndRefusesAnUnknownClient() throws Exception {
        file_upload screen = Robolectric.buildActivity(file_upload.class).setup().get();
        String downloads = "com.android.providers.downloads.documents", media = "com.android.providers.media.documents";
        for (String authority : new String[]{downloads, media}) {
            ComponentName provider = new ComponentName("com.android.providers", authority);
            // Registers the Downloads and Media authorities with the documents-provider intent
            // filter. Without it, DocumentsContract would not count Uris under them as document
            // Uris.
            shadowOf(screen.getPackageManager()).addProviderIfNotPresent(provider).authority = authority;
            shadowOf(screen.getPackageManager()).addIntentFilterForProvider(provider, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        // No file picked, a Uri with no path, a Downloads id that is not a number
        for (Uri picked : new Uri[]{null, Uri.parse("content://com.example.nothing/document/1"),
                DocumentsContract.buildDocumentUri(downloads, "msf:12")}) {
            // Reset so the await below sees this round's toast, not the previous round's identical
            // one.
            ShadowToast.reset();
            screen.selectedFileUri = picked;
            screen.findViewById(R.id.upload_btn).performClick();
            // String.valueOf turns a missing toast into the text null, so startsWith never runs on
            // null.
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please move your PDF file"));
        }
        MediaFiles.pdf = File.createTempFile("statement", ".pdf");
        // The provider must be registered under the authority media before the upload asks for
        // document 7. document:7 is the id whose number MediaFiles matches.
        Robolectric.buildContentProvider(MediaFiles.class).create("media");
        screen.selectedFileUri = DocumentsContract.buildDocumentUri(media, "document:7");
        screen.findViewById(R.id.upload_btn).performClick();
        await(() -> "file Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Only checks that some stored key contains the temp file's name, without depending on the
        // document id in front of it.
        assertTrue(portal.files.keySet().toString().contains(MediaFiles.pdf.getName()));

        // Same screen and the same picked Uri, but as client CL9; the portal's refusal shows as an
        // alert titled Unknown client.
        splashscreen.userUid = "CL9";
        screen.findViewById(R.id.upload_btn).performClick();
        assertEquals("Unknown client: Something went wrong", awaitAlert());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screensRestoredPastTheSplashSendTheSavedClient() throws Exception {
        // Saves CL1 as the logged-in client through SessionManager, as an earlier login would
        // have.
        new SessionManager(RuntimeEnvironment.getApplication()).saveLogin("asha@example.com", "CL1", "Asha Rao",
                "9000000001", "Rao Traders", "Director", "PAN", "GST", "PT", "TAN", "UA", "Pune");
        // With the static id cleared, each screen still loading CL1's two rows shows it found the
        // saved client.
        splashscreen.userUid = null;
        bottomactivity main = mainScreen(R.id.navigation_mywork);
        await(() -> ((My_Work_Fragment) shown(main)).recyclerView.getChildCount() == 2);
        // Cleared again before every screen, so each screen has to find the saved client on its
        // own.
        splashscreen.userUid = null;
        RecyclerView docs = ((My_Docs_Fragment) shown(select(main, R.id.navigation_mydocs))).recyclerView;
        await(() -> docs.getChildCount() == 2);
        splashscreen.userUid = null;
        file_upload upload = Robolectric.buildActivity(file_upload.class).setup().get();
        upload.selectedFileUri = Uri.parse("content://com.example.nothing/document/1");
        upload.findViewById(R.id.upload_btn).performClick();
        // Reaching the path message means the upload got past the client check using the saved id.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please move your PDF file"));
    }

    @Test
    public void leavingTheMainScreenBeforeAnAnswerDropsTheAnswer() throws Exception {
        // With the portal stopped, each screen's request can only fail once the queue runs it.
        portalUnreachable();
        // Built from the same application context as the screens, so this returns the queue they
        // use and the listener sees their requests.
        RequestQueue queue = RequestQueues.getRequestQueue(RuntimeEnvironment.getApplication());
        AtomicInteger pending = new AtomicInteger();
        // pending goes up on REQUEST_QUEUED and down on REQUEST_FINISHED; other events leave it
        // unchanged.
        queue.addRequestEventListener((request, event) -> pending.addAndGet(
                event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1 : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0));
        for (int item : new int[]{R.id.navigation_mywork, R.id.navigation_mydocs, R.id.navigation_newsfeed}) {
            // The stopped queue holds the screen's request until the user has left.
            queue.stop();
            ActivityController<bottomactivity> controller = Robolectric.buildActivity(bottomactivity.class).setup();
            select(controller.get(), item);
            // The activity is destroyed while its request still waits in the stopped queue.
            controller.pause().stop().destroy();
            queue.start();
            // pending back at zero means every request finished after its screen was gone, with no
            // error thrown while the main looper idled.
            await(() -> pending.get() == 0);
        }
    }

    @Test
    public void newsfeedOpensOnePostAtATime() throws Exception {
        RecyclerView list = ((Newsfeed_Fragment) shown(mainScreen(R.id.navigation_newsfeed))).recyclerView;
        assertArrayEquals(new String[]{"GST deadline extended", "New TDS rates"}, rows(list, 2, R.id.textview_title));
        assertEquals("Revised TDS rates apply from the first of January.", rows(list, 2, R.id.textview_description)[1]);
        // Each row's ExpansionLayout is read before any tap, so the same two panels are checked
        // throughout.
        ExpansionLayout first = list.getChildAt(0).findViewById(R.id.expansionLayout);
        ExpansionLayout second = list.getChildAt(1).findViewById(R.id.expansionLayout);
        assertFalse(first.isExpanded() || second.isExpanded());
        ((View) list.getChildAt(0).findViewById(R.id.textview_title).getParent()).performClick();
        assertTrue(first.isExpanded());
        ((View) list.getChildAt(1).findViewById(R.id.textview_title).getParent()).performClick();
        // Opening the second post closes the first, so no more than one post stays expanded.
        assertTrue(second.isExpanded() && !first.isExpanded());
        ImageView logo = list.getChildAt(0).findViewById(R.id.image_newsfeed_logo);
        // The logo image is fetched over the network, so the test waits until it has become a
        // BitmapDrawable.
        await(() -> logo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void businessProfileShowsTheSavedProfile() {
        splashscreen.businessName = "Rao Traders";
        splashscreen.panNo = "ABCDE1234F";
        splashscreen.udyogAadhar = "UA-0001";
        // business_profile reads the static splashscreen fields set just above when it is built,
        // and shows each one after two spaces.
        business_profile screen = Robolectric.buildActivity(business_profile.class).setup().get();
        assertEquals("  Rao Traders", ((TextView) screen.findViewById(R.id.textview_business_name)).getText().toString());
        assertEquals("  ABCDE1234F", ((TextView) screen.findViewById(R.id.textview_panno)).getText().toString());
        assertEquals("  UA-0001", ((TextView) screen.findViewById(R.id.textview_udyog_adhar)).getText().toString());
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreachablePortalShowsTheNetworkDialogWhoseButtonLoadsAgain() throws Exception {
        for (int item : new int[]{R.id.navigation_mywork, R.id.navigation_mydocs, R.id.navigation_newsfeed}) {
            portalUnreachable();
            // rvAnimals is the list id that all three fragments share, so one lookup serves each
            // screen.
            RecyclerView list = (RecyclerView) shown(mainScreen(item)).getView().findViewById(R.id.rvAnimals);
            // retryNetworkDialog starts the portal again on the same port before tapping the
            // button, so the repeated load succeeds and fills two rows.
            retryNetworkDialog();
            await(() -> list.getChildCount() == 2);
        }
        portalUnreachable();
        // W3 is a task with one message; the chat list shows it once the retry has run.
        chats chatScreen = Robolectric.buildActivity(chats.class, new Intent().putExtra("task_uid", "W3")).setup().get();
        retryNetworkDialog();
        await(() -> chatScreen.chatList.getChildCount() == 1);

        portalUnreachable();
        file_upload upload = Robolectric.buildActivity(file_upload.class).setup().get();
        upload.selectedFileUri = Uri.parse("content://com.example.nothing/document/1");
        upload.findViewById(R.id.upload_btn).performClick();
        retryNetworkDialog();
        // After the retry, the upload goes on to the path check and fails there, because this Uri
        // has no file path.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please move your PDF file"));
    }
}
