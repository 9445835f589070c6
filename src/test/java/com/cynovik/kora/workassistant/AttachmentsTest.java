/*
 * Drives the attach flow of the main screen end to end under Robolectric. Each test signs in
 * through ComposeBarTest.openMainScreen and picks an option from the attach action sheet. It then
 * plays both the capture activity and the system screen that activity launches, and hands the
 * capture result back to the main screen by hand. Outcomes are read from three places: the
 * composer's attachment list, the upload records in Compose, and the conversation transcript kept
 * by BackendStandIn. fileOf builds repeatable payloads sized against the plan limit, while attach
 * and overTheLimit wrap the sheet-to-result path that most tests share.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.activities.KaCaptureImageActivity;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import standin.BackendStandIn;
import standin.Compose;

/**
 * Attaching photos and files to a message from the compose bar, through the capture screen and
 * the chunked upload to the stand-in.
 */
@RunWith(AppRunner.class)
public class AttachmentsTest {
    /**
     * JUnit builds a new test object for every test method, so BackendStandIn.start() runs once
     * per test.
     */
    private final BackendStandIn server = BackendStandIn.start();

    @org.junit.Before
    public void deviceHasSharedStorage() {
        // Reports external storage as mounted before each test; the camera test writes its photo
        // under the capture activity's getExternalFilesDir.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void signOut() throws Exception {
        // Drops the socket manager singleton so a connection opened in one test does not carry
        // over into the next sign-in.
        KoraSocketConnectionManager.killInstance();
    }

    /**
     * Writes exactly the given number of bytes into the app cache dir and returns the file; a file
     * of the same name is overwritten. The sizes used sit on either side of the 2 MB plan limit:
     * 1_500_000 and 2_000 are accepted, 3_100_000 is refused.
     */
    static File fileOf(String name, int bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[bytes];
        // The fixed seed makes the contents identical on every run.
        new Random(7).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * Picks option position of the attach sheet; the capture screen runs and the system screen
     * it opens answers with answer. Returns the intent the capture screen was started with.
     */
    static Intent attach(Activity main, int position, Intent answer) {
        AppDriver.click(main, R.id.attachemnt);
        ((ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView().performItemClick(null, position, position);
        // The sheet option must start the capture activity, so its class is checked before the
        // activity is run.
        Intent started = AppDriver.nextStarted();
        assertEquals(KaCaptureImageActivity.class.getName(), started.getComponent().getClassName());
        // The capture screen is started with the exact intent the main screen sent, so it sees the
        // extras the main screen chose.
        Activity capture = AppDriver.start(KaCaptureImageActivity.class, started);
        Intent system = AppDriver.answer(capture, Activity.RESULT_OK, answer);
        // The capture screen must finish itself once the system screen answers; otherwise its
        // result would not be final.
        assertTrue(capture.isFinishing());
        // Robolectric does not route results between activities started by hand. The capture's
        // result code and intent are therefore delivered to main, keyed by the original start
        // intent so the request codes match.
        shadowOf(main).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Lets the main screen handle the result and begin the upload before the caller checks
        // anything.
        AppDriver.idle();
        return system;
    }

    /**
     * Counts the attachments waiting in the composer: 1 after a successful upload, 0 after sending
     * or after a rejection.
     */
    private static int pending(Activity main) {
        return ((RecyclerView) main.findViewById(R.id.attachment_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void fileIsUploadedInChunksAndSentWithTheNextMessage() throws Exception {
        Activity main = ComposeBarTest.openMainScreen();
        File minutes = fileOf("minutes.pdf", 1_500_000);
        Intent picker = attach(main, 4, new Intent().setData(Uri.fromFile(minutes)));
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The upload has finished once the composer's attachment list holds the file.
        assertNotNull(AppDriver.waitFor(() -> pending(main) == 1));
        List<String> files = Compose.current().files("u-alex");
        assertEquals(1, files.size());
        // Each upload record reads "<id> <name> <size> bytes", so the file id is the text before
        // the first space.
        assertTrue(files.get(0), files.get(0).endsWith(" minutes.pdf 1500000 bytes"));

        // One file at a time.
        AppDriver.click(main, R.id.attachemnt);
        // While one attachment is still pending, tapping attach again is refused with a toast
        // instead of opening the sheet.
        assertEquals("You can upload only one file", ShadowToast.getTextOfLatestToast());

        AppDriver.type(main, R.id.edit_text, "here are the minutes");
        AppDriver.click(main, R.id.imgSend);
        String fileId = files.get(0).substring(0, files.get(0).indexOf(' '));
        // The sent message carries the uploaded file's id in brackets after the typed text.
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: here are the minutes [file " + fileId + "]")));
        // Sending clears the pending attachment.
        assertEquals(0, pending(main));
    }

    @Test
    public void photoFromTheCameraGoesToTheBotAsItIs() {
        // The camera path does not go through attach(), because the photo file must be written
        // between the camera launch and its result.
        Activity main = ComposeBarTest.openMainScreen();
        AppDriver.click(main, R.id.attachemnt);
        ((ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView().performItemClick(null, 0, 0);
        Intent started = AppDriver.nextStarted();
        Activity capture = AppDriver.start(KaCaptureImageActivity.class, started);
        // The capture screen goes straight to the camera app, without any further choice.
        Intent camera = AppDriver.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes its photo where it was asked to.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        // The output URI's path starts with "/app_files/". Stripping that prefix maps it into the
        // capture activity's external files dir, so "/app_files/IMG.jpg" becomes
        // <externalFilesDir>/IMG.jpg.
        File file = new File(capture.getExternalFilesDir(null), output.getPath().substring("/app_files/".length()));
        try (java.io.OutputStream out = new FileOutputStream(file)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // The test method declares no checked exceptions, so a write failure is rethrown as a
            // test failure.
            throw new AssertionError(e);
        }
        // The camera answers with an empty intent; the photo is read from the output file, not
        // from the result.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.idle();
        shadowOf(main).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The capture result names the photo, and that name appears both as the message text and
        // inside the file marker.
        String name = shadowOf(capture).getResultIntent().getStringExtra("fileName");
        assertNotNull(shadowOf(capture).getResultIntent().getStringExtra("filePathThumbnail"));
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: " + name + " [file " + name + "]")));
    }

    /** As under the start command's native graphics, where the capture screen decodes the real picture. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void imageFromTheGalleryGoesToTheBotUnderNativeGraphics() throws Exception {
        // Under native graphics the JPEG is really encoded, so the capture screen decodes an
        // actual 640x480 picture.
        Activity main = ComposeBarTest.openMainScreen();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "whiteboard.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Option 1 opens the gallery restricted to images.
        assertEquals("image/*", attach(main, 1, new Intent().setData(Uri.fromFile(picture))).getType());
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: whiteboard.jpg [file whiteboard.jpg]")));
    }

    @Test
    public void imageFileIsUploadedWithAThumbnailTheServerServes() throws Exception {
        Activity main = ComposeBarTest.openMainScreen();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "floorplan.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        attach(main, 4, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(AppDriver.waitFor(() -> pending(main) == 1));
        // Each adapter row is a map of attachment fields, and its "thumbnailURL" points at the
        // server.
        String thumbnail = ((com.cynovik.ai.koreassistant.adapters.ComposebarAttachmentAdapter) ((RecyclerView) main.findViewById(R.id.attachment_recycler)).getAdapter()).getData().get(0).get("thumbnailURL");
        // The HTTP call runs through AppDriver.background, off the main looper, and its response
        // comes back to this thread.
        okhttp3.Response loaded = AppDriver.background(() -> new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(thumbnail).build()).execute());
        assertEquals(200, loaded.code());
        // The thumbnail is served as JPEG even though the uploaded file was a PNG.
        assertEquals("image/jpeg", loaded.header("Content-Type"));
        assertTrue(loaded.body().bytes().length > 0);
    }

    @Test
    public void unreadableFileFileOverThePlanLimitAndFailedUploadAreNotAttached() throws Exception {
        Activity main = ComposeBarTest.openMainScreen();
        // A content URI from an authority that no provider on the device answers cannot be opened,
        // so nothing is attached.
        attach(main, 4, new Intent().setData(Uri.parse("content://com.example.gone/documents/7")));
        assertEquals("Unable to attach file!", ShadowToast.getTextOfLatestToast());

        // The free plan allows 2 MB a file (as the user's profile gives it).
        Dialog notice = overTheLimit(main);
        assertEquals("File uploads are limited to 2MB\nunder the Free plan.", ((TextView) notice.findViewById(R.id.message_tv)).getText().toString());
        assertEquals("Request to upgrade", ((TextView) notice.findViewById(R.id.left_tv)).getText().toString());
        assertEquals("Learn more", ((TextView) notice.findViewById(R.id.right_tv)).getText().toString());
        // A refused file is neither pending in the composer nor uploaded to the server.
        assertEquals(0, pending(main));
        assertTrue(Compose.current().files("u-alex").isEmpty());

        // The server no longer knows the session: the upload fails and says so.
        server.reset();
        // At 2_000 bytes the file is far under the limit, so any failure comes from the upload and
        // not from the size check.
        attach(main, 4, new Intent().setData(Uri.fromFile(fileOf("notes.txt", 2_000))));
        assertNotNull(AppDriver.waitFor(() -> "Unable to upload notes.txt. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, pending(main));
    }

    /** Attaches a file over the free plan's limit of 2 MB a file; returns the plan-limit notice shown. */
    private static Dialog overTheLimit(Activity main) throws Exception {
        // 3_100_000 bytes is over the 2 MB limit.
        attach(main, 4, new Intent().setData(Uri.fromFile(fileOf("deck.pptx", 3_100_000))));
        // Polls until the latest dialog is something other than the attach sheet; returning null
        // while the sheet is still latest keeps waiting.
        Dialog notice = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReUsableListViewActionSheet ? null : ShadowDialog.getLatestDialog());
        assertNotNull(notice);
        return notice;
    }

    @Test
    public void planLimitNoticeAsksForAnUpgradeByEmailOrShowsThePlans() throws Exception {
        Activity main = ComposeBarTest.openMainScreen();
        // The request goes to the account that holds the plan, as the user's profile gives it.
        overTheLimit(main).findViewById(R.id.left_tv).performClick();
        // "Request to upgrade" opens an email addressed to the plan holder taken from the profile.
        Intent email = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("dana.wu@acme.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A second oversized attach shows a fresh notice, so each button can be tried on its own
        // dialog.
        overTheLimit(main).findViewById(R.id.right_tv).performClick();
        Intent plans = AppDriver.nextStarted();
        // "Learn more" opens the pricing page in a viewer.
        assertEquals(Intent.ACTION_VIEW, plans.getAction());
        assertEquals("https://staging-site.example/pricing/", plans.getDataString());
    }
}
