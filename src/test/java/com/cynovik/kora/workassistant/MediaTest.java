/*
 * Tests the app's attachment viewers end to end under Robolectric, against a backend object whose
 * media part stores files by user and id. Each test stores bytes with media.keep and asks the
 * app's REST API for a signed URL after signing in. It then builds the viewer intent with the
 * extras the task details screen puts, starts the viewer and waits until the UI shows the file.
 * Finally it compares the copy written under the app's external files directory, byte for byte,
 * with what was stored. Setup marks external storage as mounted and makes every played source
 * report 65000 ms, and teardown kills the socket connection manager instance.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cynovik.ai.koreassistant.activities.KaAudioPlayBackActivity;
import com.cynovik.ai.koreassistant.activities.KaImageViewerActivity;
import com.cynovik.ai.koreassistant.activities.KaShowTextFileActivity;
import com.cynovik.ai.koreassistant.activities.KaTaskDetailsActivity;
import com.cynovik.ai.koreassistant.activities.KaVideoPlayBackActivity;
import com.cynovik.ai.koreassistant.fragments.KaAudioPlayBackFragment;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.KaAttachmentDownloadUtils;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.Utils;
import retrofit2.Response;
import standin.BackendStandIn;
import standin.Media;

/**
 * Attachments of a task or notes opened as the details screens open them: the signed URL from the
 * stand-in, then the viewer with the extras those screens put, downloading what is not local.
 */
@RunWith(AppRunner.class)
public class MediaTest {
    /**
     * Field initialisers run once per test, because JUnit 4 creates a new test instance for each
     * test method; media is the part of the backend that keeps files and serves them behind signed
     * links.
     */
    private final BackendStandIn server = BackendStandIn.start();
    private final Media media = server.part(Media.class);
    /**
     * Set only by signedUrl; documentDownloadsThenOpensOrSaysItFailed passes it as the context for
     * the download utility, so signedUrl has to run before that use.
     */
    private Activity mainScreen;

    @Before
    public void device() throws Exception {
        // Code that checks Environment.getExternalStorageState now sees mounted storage, and
        // local() builds its paths under getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The device's media engine: every source plays for 65 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /** Signs in as the demo user and asks for the attachment's signed URL, as the details screens do. */
    private KaRestResponse.KaSignedMediaUrlResponse signedUrl(String fileId) throws Exception {
        // Each call signs in again and replaces mainScreen with the activity that sign-in leaves.
        mainScreen = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        String token = UserDataManager.getAuthData().getAccessToken();
        // Retrofit's execute() blocks until the response arrives, so the call is handed to
        // AppDriver.background; the token passes through Utils.ah before it is sent.
        Response<KaRestResponse.KaSignedMediaUrlResponse> response = AppDriver.background(() ->
                KaRestBuilder.getKaRestAPI().getSignedMediaURL(Utils.ah(token), "u-alex", "t-1", fileId).execute());
        // isSuccessful is true only for 2xx codes, so a refused request fails here before a null
        // body can reach viewer().
        assertTrue(response.isSuccessful());
        return response.body();
    }

    /** The viewer's intent as KaTaskDetailsActivity.downloadAttachment builds it. */
    private static Intent viewer(Class<?> viewer, KaRestResponse.KaSignedMediaUrlResponse signed, String fileId) {
        // All viewers get the file name, id, signed URL and user id; only the viewer class decides
        // what else is added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer);
        intent.putExtra("fileName", signed.getFilename());
        intent.putExtra("fileId", fileId);
        intent.putExtra("url", signed.getMediaUrl());
        intent.putExtra("userId", "u-alex");
        // Only the image viewer also gets the access token; the audio, video and text viewers have
        // just the signed URL.
        if (viewer == KaImageViewerActivity.class)
            intent.putExtra("accessToken", UserDataManager.getAuthData().getAccessToken());
        return intent;
    }

    /**
     * This is where the viewers' downloads are expected: files directory, then the user id, then
     * the media type, then the name. For example, local("audio", "f-audio.m4a") points to
     * .../u-alex/audio/f-audio.m4a. The tests name the file by its id plus an extension, not by
     * the stored file name.
     */
    private static File local(String mediaType, String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "u-alex/" + mediaType + "/" + name);
    }

    /**
     * Fills the array with bytes that are fixed but not constant, so a download that is cut short
     * or shifted fails downloaded(). Byte i is the low 8 bits of i*31; for example, i = 9 gives
     * 279, which is stored as 23.
     */
    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++)
            bytes[i] = (byte) (i * 31);
        return bytes;
    }

    /**
     * Encodes a real 40x30 all-black JPEG with javax.imageio on the JVM, so image decoders in the
     * viewer and in Picasso get data they can decode.
     */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static boolean downloaded(File file, byte[] expected) throws Exception {
        // The length check short-circuits before the file is read. File.length() is 0 for a
        // missing file, so a missing download fails this check for any non-empty expected array.
        return file.length() == expected.length && java.util.Arrays.equals(Files.readAllBytes(file.toPath()), expected);
    }

    private static Fragment fragment(Activity activity, String tag) {
        // Viewers hold their content in a support fragment found by its tag; the cast fails for an
        // activity that is not a FragmentActivity.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline to code that asks
        // ConnectivityManager.getActiveNetworkInfo; online gives a connected Wi-Fi network.
        NetworkInfo info = online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void audioDownloadsThenPlays() throws Exception {
        byte[] audio = content(48000);
        media.keep("u-alex", "f-audio", "standup.m4a", audio);
        // Arguments are evaluated first: signedUrl signs in and fetches the link, then viewer
        // builds the intent, and only then does the activity start.
        Activity activity = AppDriver.start(KaAudioPlayBackActivity.class, viewer(KaAudioPlayBackActivity.class, signedUrl("f-audio"), "f-audio"));
        KaAudioPlayBackFragment player = (KaAudioPlayBackFragment) fragment(activity, "audio_viewer_fragment");
        // The play icon turning visible is what the test waits on; the file and the hidden
        // progress container are checked after it.
        assertNotNull(AppDriver.waitFor(() -> activity.findViewById(R.id.kaImgViewIconPlay).getVisibility() == View.VISIBLE));
        assertTrue(downloaded(local("audio", "f-audio.m4a"), audio));
        assertEquals(View.GONE, activity.findViewById(R.id.ka_audio_download_progress_container).getVisibility());
        // 65000 is the duration that device() makes every source report.
        assertEquals(65000, player.getDuration());
        AppDriver.click(activity, R.id.kaImgViewIconPlay);
        assertTrue(player.isPlaying());
    }

    @Test
    public void audioWithoutANameDownloadsByItsId() throws Exception {
        byte[] audio = content(3000);
        // The file is stored with an empty name, yet the saved copy is still named by its id with
        // the .m4a extension.
        media.keep("u-alex", "f-voice", "", audio);
        Activity activity = AppDriver.start(KaAudioPlayBackActivity.class, viewer(KaAudioPlayBackActivity.class, signedUrl("f-voice"), "f-voice"));
        assertNotNull(AppDriver.waitFor(() -> activity.findViewById(R.id.kaImgViewIconPlay).getVisibility() == View.VISIBLE));
        assertTrue(downloaded(local("audio", "f-voice.m4a"), audio));
    }

    @Test
    public void audioDownloadButtonFetchesOnceOnline() throws Exception {
        byte[] audio = content(3000);
        media.keep("u-alex", "f-memo", "memo.m4a", audio);
        Intent intent = viewer(KaAudioPlayBackActivity.class, signedUrl("f-memo"), "f-memo");
        // The network goes away only after the signed URL has been fetched, so only the viewer's
        // start sees no network; it shows the download button and writes no file.
        setOnline(false);
        Activity activity = AppDriver.start(KaAudioPlayBackActivity.class, intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ka_download_start).getVisibility());
        assertFalse(local("audio", "f-memo.m4a").exists());
        // Once the network is back, the tap on the download button alone starts the download.
        setOnline(true);
        AppDriver.click(activity, R.id.ka_download_start);
        assertNotNull(AppDriver.waitFor(() -> activity.findViewById(R.id.kaImgViewIconPlay).getVisibility() == View.VISIBLE));
        assertTrue(downloaded(local("audio", "f-memo.m4a"), audio));
    }

    @Test
    public void downloadRefusedByTheServerShowsAsFailure() throws Exception {
        media.keep("u-alex", "f-old", "old.m4a", content(2000));
        KaRestResponse.KaSignedMediaUrlResponse signed = signedUrl("f-old");
        Intent intent = viewer(KaAudioPlayBackActivity.class, signed, "f-old");
        // a link whose signature the server did not give: 403
        intent.putExtra("url", signed.getMediaUrl().replaceAll("sig=.*", "sig=forged"));
        Activity activity = AppDriver.start(KaAudioPlayBackActivity.class, intent);
        // After the refusal the download button is back, both progress bars and the play icon are
        // hidden, and no partial file is left.
        assertNotNull(AppDriver.waitFor(() -> activity.findViewById(R.id.ka_download_start).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.kaPgBarDownloadProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.kaPgBarDownloadPrepare).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.kaImgViewIconPlay).getVisibility());
        assertFalse(local("audio", "f-old.m4a").exists());
    }

    @Test
    public void videoDownloadsThenPlaysWithItsProgress() throws Exception {
        byte[] video = content(150000);
        media.keep("u-alex", "f-video", "demo.mp4", video);
        Activity activity = AppDriver.start(KaVideoPlayBackActivity.class, viewer(KaVideoPlayBackActivity.class, signedUrl("f-video"), "f-video"));
        VideoView videoView = activity.findViewById(R.id.ka_videoView);
        String path = local("video", "f-video.mp4").getAbsolutePath();
        // The shadow VideoView records the path it was given; once that equals the local file, the
        // viewer is playing the downloaded copy rather than the URL.
        assertNotNull(AppDriver.waitFor(() -> path.equals(shadowOf(videoView).getVideoPath())));
        assertTrue(downloaded(new File(path), video));
        // the device's player reports the video ready
        shadowOf(videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Lets the work posted by the prepared listener run before the progress container, the
        // download container and the playing state are checked.
        AppDriver.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ka_rl_playback_progress_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ka_download_progress_container).getVisibility());
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void imageOpensFromItsTaskDownloadedThenShown() throws Exception {
        byte[] image = jpeg();
        // the seed's task t-02 has the image f-agenda as its component image_1
        media.keep("u-alex", "f-agenda", "agenda.jpg", image);
        // This test reaches the viewer through the details screen instead of viewer(), so it signs
        // in itself; the storage permissions are granted before the screen starts.
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KaTaskDetailsActivity details = AppDriver.start(KaTaskDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KaTaskDetailsActivity.class).putExtra("task_id", "t-02"));
        // A non-empty title shows that the task has loaded before the page's JavaScript bridge is
        // used.
        assertNotNull(AppDriver.waitFor(() -> ((TextView) details.findViewById(R.id.task_title)).getText().length() > 0));
        // The editor WebView exposes an object to JavaScript under the name AndroidViewFunction.
        // Its type is not visible to the test, so fetchAttachment is called through reflection, as
        // the page's script would call it for component image_1.
        Object page = shadowOf((WebView) details.findViewById(R.id.editor)).getJavascriptInterface("AndroidViewFunction");
        page.getClass().getMethod("fetchAttachment", String.class).invoke(page, "image_1");

        // The viewer that the details screen started is taken up, and it must be the image viewer.
        Activity viewer = AppDriver.follow();
        assertTrue(viewer instanceof KaImageViewerActivity);
        // The image view is the first child of the fragment's root view, and it gets a drawable
        // once the download is decoded.
        ImageView imageView = (ImageView) ((ViewGroup) fragment(viewer, "image_viewer_fragment").getView()).getChildAt(0);
        assertNotNull(AppDriver.waitFor(() -> imageView.getDrawable()));
        assertTrue(downloaded(local("image", "f-agenda.jpg"), image));
    }

    @Test
    public void textFileShows() throws Exception {
        media.keep("u-alex", "f-text", "agenda.txt", "Agenda\nShip the beta".getBytes("UTF-8"));
        Activity activity = AppDriver.start(KaShowTextFileActivity.class, viewer(KaShowTextFileActivity.class, signedUrl("f-text"), "f-text"));
        TextView text = activity.findViewById(R.id.text_file);
        assertNotNull(AppDriver.waitFor(() -> text.getText().length() > 0));
        // The shown text ends with a newline after each line, including the last, even though the
        // stored file has none after its last line.
        assertEquals("Agenda\nShip the beta\n", text.getText().toString());
    }

    @Test
    public void profilePictureStreamsWhatWasUploaded() throws Exception {
        media.keepProfilePicture("u-alex", jpeg());
        ImageView uploaded = new ImageView(RuntimeEnvironment.getApplication());
        ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
        // Both views take the same Picasso path with the same error drawable. Only the first user
        // has a stored picture, so the second load ends on the error resource.
        for (ImageView view : new ImageView[]{uploaded, missing}) {
            String url = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/"
                    + (view == uploaded ? "u-alex" : "u-priya") + "/profile.jpg";
            // The cache entry for the URL is cleared before each load, so a bitmap cached earlier
            // for that URL cannot answer the load.
            com.cynovik.ai.koreassistant.application.KaApplication.invalidatePicassoCache(url);
            Picasso.get().load(url).error(R.mipmap.trim_play).into(view);
        }
        assertNotNull(AppDriver.waitFor(() -> uploaded.getDrawable()));
        assertNotNull(AppDriver.waitFor(() -> missing.getDrawable()));
        // The fallback is recognised by its resource id; the uploaded view must hold a drawable
        // that was not made from that resource.
        assertEquals(R.mipmap.trim_play, shadowOf(missing.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(uploaded.getDrawable()).getCreatedFromResId() != R.mipmap.trim_play);
    }

    @Test
    public void documentDownloadsThenOpensOrSaysItFailed() throws Exception {
        byte[] pdf = content(9000);
        media.keep("u-alex", "f-doc", "plan.pdf", pdf);
        KaRestResponse.KaSignedMediaUrlResponse signed = signedUrl("f-doc");
        // Both calls share the user's docs folder. The forged link goes first and must end with
        // only the failure toast; the real link then downloads the file and starts a VIEW intent.
        String docs = KaMediaUtils.setupDownloadsDir("docs", "u-alex").getPath();
        KaAttachmentDownloadUtils.showFileUsingUrl(mainScreen, docs, signed.getMediaUrl().replaceAll("sig=.*", "sig=forged"), "f-doc.pdf", "pdf", null, "u-alex", "f-doc");
        assertNotNull(AppDriver.waitFor(() -> "Unable to download file!".equals(ShadowToast.getTextOfLatestToast())));

        KaAttachmentDownloadUtils.showFileUsingUrl(mainScreen, docs, signed.getMediaUrl(), "f-doc.pdf", "pdf", null, "u-alex", "f-doc");
        // The pdf type passed to showFileUsingUrl shows up as the application/pdf MIME type of the
        // VIEW intent, and the file lands in the docs folder under the given name.
        Intent opened = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertTrue(downloaded(new File(docs, "f-doc.pdf"), pdf));
    }
}
