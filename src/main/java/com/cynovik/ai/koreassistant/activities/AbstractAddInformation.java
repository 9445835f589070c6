/*
 * Hosts a rich-text compose screen built on a WebView editor (mEditor) and handles the work around
 * it: the formatting toolbar, picking or capturing media, preparing files, uploading them and
 * inserting the results into the editor. Attachments flow from the action sheet through
 * launchSelectedMode to a capture or picker activity. The returned file is rewritten or copied by
 * processImageResponse, processVideoResponse or the two AsyncTasks, then queued on KoreWorker as
 * an UploadBulkFile. The reply arrives in messagesMediaUploadAcknowledgeHandler, which records a
 * KoreComponentModel in kaComponentModels and inserts a tag into the editor. MyJavaScriptInterface
 * carries editor state back into fields such as description, linkTokens and imageUrl, and starts
 * link previews whose JSON is cached in tokenSourceSet. Subclasses must assign the views and call
 * initUserAndAuthInfo before any upload or attachment-limit lookup, because those paths read
 * userData and authData directly.
 */
package com.cynovik.ai.koreassistant.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.AttachmentOptionsAdapter;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.models.FreemiumData;
import com.cynovik.ai.koreassistant.models.FreemiumType;
import com.cynovik.ai.koreassistant.models.limits.Attachment;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.views.Freemium;
import com.cynovik.korefileuploadsdk.core.KoreWorker;
import com.cynovik.korefileuploadsdk.core.UploadBulkFile;
import com.cynovik.korelib.exceptions.NoExternalStorageException;
import com.cynovik.korelib.exceptions.NoWriteAccessException;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;
import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import kore.botssdk.models.KoreComponentModel;
import kore.botssdk.models.LinkPreviewModel;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.AppPermissionsHelper;
import kore.botssdk.utils.Utils;

abstract class AbstractAddInformation extends KaAppCompatActivity
{

    /**
     * Request codes passed to startActivityForResult and to the permission requests; results come
     * back tagged with the same number, so each source needs its own distinct value.
     */
    static final int REQ_CAMERA = 443;

    static final int REQ_IMAGE = 444;

    static final int REQ_VIDEO = 445;

    static final int REQ_VIDEO_CAPTURE = 446;

    static final int REQ_FILE = 448;

    static final int REQ_LAUNCHER = 785;

    protected RichEditor mEditor;
    protected RelativeLayout kaAdOfflineModeMsgView;
    protected ScrollView contentScroller;
    /**
     * JPEG quality, from 0 to 100, used when captured images are rewritten in place and when video
     * thumbnails are written; 100 keeps the most detail and gives the largest files.
     */
    protected int compressQualityInt = 100;
    /**
     * Running byte count of every successful upload, added to in the upload handler and passed to
     * each new UploadBulkFile. Being static, it is shared by all instances of every subclass in
     * the process and is never reset here.
     */
    protected static long totalFileSize;
    protected AppCompatEditText taskTitle;
    protected ImageButton boldView, italicView, underlineView, orderedListView, unOrderedListView;
    protected LinearLayout displayParentLinear, linkParentLinear;
    // used for inserting into editor
    protected EditText linkView, textToDisplay;

    /**
     * Attachment components collected during editing: upload replies add to it,
     * copyComponentsForEdit refills it without html entries, and removeTextComponentBody takes out
     * the first html entry.
     */
    ArrayList<KoreComponentModel> kaComponentModels = new ArrayList<>();
    protected String description, descText;
    protected String imageUrl;
    protected AuthData authData;
    protected UserData userData;
    /**
     * Link tokens still present in the editor, replaced in full on each setLinkMeta call from
     * JavaScript; getLinkPreviews returns only cached previews whose token is in this list.
     */
    protected ArrayList<String> linkTokens;
    protected Uri cameraVideoUri1;
    protected String compId;
    protected Attachment attachment;
    /**
     * While false, titles suggested by the editor through autoPopulateImageAndTitle overwrite
     * taskTitle; once true, they are ignored.
     */
    protected boolean userEnteredManually = false;
    /**
     * Index of the last tapped attachment option, stored before the editor is asked for its
     * attachment count so that getAttachmentCount can launch the matching mode; -1 until a choice
     * is made.
     */
    protected int position = -1;
    protected ReUsableListViewActionSheet listViewActionSheet;
    protected Gson gson = new Gson();
    protected String mCurrentPhotoPath;
    protected int normalColor;
    protected int splashColor;
    /**
     * Maps each link token (the URL as the editor sent it) to its preview JSON. An empty string
     * marks a preview that was requested but has not produced a usable result, which both blocks
     * repeat requests and keeps it out of getLinkPreviews.
     */
    private HashMap<String, String> tokenSourceSet = new HashMap<>();
    private AttachmentOptionsAdapter adapter;
    protected ArrayList<RichEditor.Type> typesList = new ArrayList<>();
    /**
     * Formats as weekday, short month, day of month and 12-hour time with an AM/PM marker, using
     * the device locale.
     */
    protected final SimpleDateFormat myDateFormat = new SimpleDateFormat("EEE, MMM d, h:mm a", Locale.getDefault());

    /**
     * Registers the bridge under the name "AndroidFunction", exactly as
     * javaScriptInterfaceEditMode does; view mode uses a different name, so editor script calling
     * one name does not reach the other.
     */
    public void attachJavaScriptInterface()
    {
        mEditor.addJavascriptInterface(new MyJavaScriptInterface(AbstractAddInformation.this), "AndroidFunction");
    }

    protected void javaScriptInterfaceEditMode()
    {
        mEditor.addJavascriptInterface(new MyJavaScriptInterface(AbstractAddInformation.this), "AndroidFunction");
    }

    /**
     * Same bridge object type, exposed as "AndroidViewFunction" for the read-only editor.
     */
    protected void javaScriptInterfaceViewMode()
    {
        mEditor.addJavascriptInterface(new MyJavaScriptInterface(AbstractAddInformation.this), "AndroidViewFunction");
    }

    /**
     * start video capture
     */
    protected void launchVideoRecorder()
    {
        // Every one of the four permissions must already be granted; otherwise the code only asks
        // for them, and the user has to choose the option again after granting.
        if (KaPermissionsHelper.hasPermission(AbstractAddInformation.this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        }))
        {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Create the File where the video should go
            File videoFile = null;
            // Above API 23 the output file sits in the public Pictures/Camera folder and is shared
            // through the app's FileProvider authority (package name plus ".provider"). If the
            // file cannot be created, the intent goes out with no output target.
            if (Build.VERSION.SDK_INT > 23)
            {
                try
                {
                    videoFile = createVideoFile();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (videoFile != null)
                {
                    Uri videoURI = FileProvider.getUriForFile(AbstractAddInformation.this,
                            AbstractAddInformation.this.getPackageName() + ".provider",
                            videoFile);
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
                }
            }
            else
            {
                // At API 23 and below the target comes from getImageUri, which places the file in
                // the app's own video directory.
                Uri uri = getImageUri();
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // The grant flags let the camera app write to the content URI it was handed; they are
            // only added on the FileProvider path.
            if(Build.VERSION.SDK_INT > 23)
            {
                takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(takeVideoIntent, REQ_VIDEO_CAPTURE);
        }
        else
        {
            // Permission request code 1234; the grant result does not start recording here, so the
            // user must pick the option again.
            KaPermissionsHelper.requestForPermission(AbstractAddInformation.this,
                    1234,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Loads the current user and auth records; upload, limit and directory methods read userData
     * and authData without null checks, so this must run before any of them.
     */
    protected void initUserAndAuthInfo()
    {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    /**
     * Builds a name from "VIDEO_" plus a yyyyMMdd_HHmmss stamp and an .mp4 extension under
     * Pictures/Camera. It returns null when the folder is missing and cannot be created, which
     * callers treat as "no output target".
     */
    private File createVideoFile() throws IOException
    {
        // Create a video file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "VIDEO_" + timeStamp;
        File storageDir = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "Camera");
        // mkdirs runs only when the folder is missing, so an existing folder never takes the
        // failure branch.
        if (!storageDir.exists() && !storageDir.mkdirs())
        {
            Log.e("Camera", "Oops! Failed create "
                    + "Camera" + " directory");
            return null;
        }
        File file = new File(storageDir.getPath() + File.separator + imageFileName + ".mp4");
        // The absolute path is kept in mCurrentPhotoPath as a side effect, so it stays available
        // after the capture activity returns.
        mCurrentPhotoPath = file.getAbsolutePath();
        return file;
    }

    /**
     * Despite the name, prepares a video output location in the user's app directory, stores the
     * resulting URI in cameraVideoUri1 and returns it. On any exception the field and the return
     * value are null.
     */
    private Uri getImageUri()
    {
        KaMediaUtils.updateExternalStorageState();
        KaMediaUtils.setupAppDir(AbstractAddInformation.this, "video", userData.getId());
        // Cleared first, so a failure never leaves the URI from an earlier call in place.
        cameraVideoUri1 = null;
        try
        {
            File photoFile = KaMediaUtils.getOutputMediaFile("video", null);
            // Above API 23 a FileProvider content URI is used; otherwise a plain file URI.
            if (Build.VERSION.SDK_INT > 23)
            {
                cameraVideoUri1 = FileProvider.getUriForFile(AbstractAddInformation.this,
                        getApplicationContext().getPackageName() + ".provider",
                        photoFile);
            }
            else
            {
                cameraVideoUri1 = Uri.fromFile(photoFile);
            }
            KoreLogger.debugLog(LOG_TAG, "actual file image path" + photoFile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return cameraVideoUri1;
    }

    /**
     * Converts the stored limit from megabytes to bytes, for example 25 MB to 25 × 1024 × 1024 =
     * 26,214,400. The -1 meaning "no stored limit" passes through unchanged rather than becoming
     * -1,048,576.
     */
    private long getFileMaxSize()
    {
        long limitMB = getFileLimit();
        return (limitMB != -1) ? (limitMB * 1024 * 1024) : limitMB;
    }

    /**
     * Reloads the attachment preference for the current user on every call and caches it in
     * attachment, which showFreemiumDialog reuses; the result is the size in megabytes, or -1 when
     * no preference is stored.
     */
    private int getFileLimit()
    {
        attachment = SharedPreferenceUtils.getInstance(AbstractAddInformation.this).getAttachmentPref(userData.getId());
        if (attachment != null)
        {
            return attachment.getSize();
        }
        return -1;
    }

    /**
     * sends the file for upload
     *
     * @param displayName
     * @param filePath
     * @param fileExt
     * @param fileType
     * @param filePathThumb
     * @param landOrPortrait
     */
    void processFileUpload(String displayName, String filePath, String fileExt, String fileType, String filePathThumb, String landOrPortrait)
    {
        long fileSize = getFileMaxSize();

        // Each upload gets an id of "AT_" plus the current millis, the byte limit from
        // getFileMaxSize, the running total and a Messenger wrapping
        // messagesMediaUploadAcknowledgeHandler, so the reply is handled on this activity's
        // handler.
        KoreWorker.getInstance().addTask(new UploadBulkFile(displayName, filePath,
                "bearer " + authData.getAccessToken(), userData.getId(), "task", fileExt, getBufferSize(fileType),
                new Messenger(messagesMediaUploadAcknowledgeHandler), filePathThumb, "AT_" + System.currentTimeMillis(), this,
                fileType, SDKConfiguration.Server.SERVER_URL, landOrPortrait, fileSize, totalFileSize, false));
    }

    /**
     * Chooses a chunk size by media type: image 512 KiB (524,288 bytes), video 1 MiB, audio 20 KiB
     * (20,480 bytes), and 1 MiB for anything else. fileType must not be null, because switching on
     * a null String throws NullPointerException.
     */
    int getBufferSize(String fileType)
    {
        int size = 1024 * 1024;
        switch (fileType)
        {
            case "image":
                size = 512 * 1024;
                break;
            case "video":
                size = 1024 * 1024;
                break;
            case "audio":
                size = 20 * 1024;
                break;
        }
        return size;
    }

    /**
     * process response from image capture activity
     *
     * @param data
     */
    protected void processImageResponse(Intent data)
    {
        // Expects extras filePath, fileName and filePathThumbnail from the capture activity; with
        // no filePath, nothing is uploaded and a toast is shown instead.
        String filePath = data.getStringExtra("filePath");
        if (filePath != null)
        {
            String fileName = data.getStringExtra("fileName");
            String filePathThumbnail = data.getStringExtra("filePathThumbnail");
            // The extension is whatever follows the last dot, for example "/a/b/pic.jpg" gives
            // "jpg". With no dot, lastIndexOf returns -1 and the whole path becomes the extension.
            int dotIndex = filePath.lastIndexOf(".");
            String fileExt = filePath.substring(dotIndex + 1);
            String landOrPortrait = null;
            // Decodes a version bounded by 800×600. If decoding fails, the original file is
            // uploaded untouched and the orientation stays null.
            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(filePath, 800, 600, false);
            if (bitmap != null)
            {
                try
                {
                    File file = new File(filePath);
                    KoreLogger.debugLog(LOG_TAG, " file.exists() ---------------------------------------- " + file.exists());
                    // The decoded bitmap, turned upright, overwrites the original file as JPEG at
                    // compressQualityInt. The orientation sent is taken from that rotated copy.
                    Bitmap rotatedBitmap = BitmapUtils.rotateIfNecessary(filePath, bitmap);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, compressQualityInt, fileOutputStream);
                    landOrPortrait = rotatedBitmap.getWidth() > rotatedBitmap.getHeight() ? "landscape" : "portrait";
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                catch (Exception e)
                {
                    KoreLogger.errorLog(LOG_TAG, e.toString());
                }
            }
            // The upload is queued whether or not the rewrite succeeded; the media type is derived
            // from the extension rather than fixed to "image".
            long fileSize = getFileMaxSize();

            KoreWorker.getInstance().addTask(new UploadBulkFile(fileName, filePath,
                    "bearer " + authData.getAccessToken(), userData.getId(), "task", fileExt, getBufferSize("image"),
                    new Messenger(messagesMediaUploadAcknowledgeHandler), filePathThumbnail, "AT_" + System.currentTimeMillis()
                    , this, BitmapUtils.obtainMediaTypeOfExtn(fileExt), SDKConfiguration.Server.SERVER_URL, landOrPortrait
                    , fileSize, totalFileSize, false));
        }
        else
        {
            showToast("Unable to attach file!");
        }
    }

    /**
     * Shows the upgrade prompt built from the stored limit in megabytes. It reloads the preference
     * only when getFileLimit has not already cached one, so a cached value may be older than the
     * stored one.
     */
    private void showFreemiumDialog()
    {
        if (attachment == null)
        {
            attachment = SharedPreferenceUtils.getInstance(AbstractAddInformation.this).getAttachmentPref(userData.getId());
        }
        FreemiumData freemiumData = new FreemiumData(FreemiumType.alertDialogType);
        freemiumData.message = "File uploads are limited to " + attachment.getSize() + "MB\nunder the Free plan.";
        String message = "File uploads are limited to " + attachment.getSize() + "MB\nunder the Enterprise Plan";
        Freemium freemium = new Freemium(AbstractAddInformation.this, freemiumData, null);
        freemium.showFreemiumDialog(true, message);
    }

    /**
     * wrapper between getting tags an appending with editor
     *
     * @param model
     * @param attachmentType
     * @param orientation
     */
    private void insertTags(KoreComponentModel model, String attachmentType, String orientation, String fileName)
    {
        mEditor.requestFocus();

        // Image and video replies become full-width media blocks carrying their orientation; every
        // other type becomes a document block labelled with fileName, which the handler fills from
        // the reply's "fileName" value.
        if (attachmentType.equalsIgnoreCase("image"))
        {
            insertMediaFullView(model.getMediafileId(),
                    "image", model.getMediaFileName(), orientation, model.getMediaThumbnail(), "image");
        }
        else if (attachmentType.equalsIgnoreCase("video"))
        {
            insertMediaFullView(model.getMediafileId(),
                    "video", model.getMediaFileName(), orientation, model.getMediaThumbnail(), "video");
        }
        else
        {
            insertKoraDocument(model.getMediafileId(), fileName, model.getFileSize(), model.getMediaFileName());
        }

    }

    /***
     * insert image or video component to editor
     * @param mediaFileId
     * @param mediaType
     * @param mediaFileName
     * @param s
     * @param mediaThumbnail
     * @param video
     */
    private void insertMediaFullView(String mediaFileId, String mediaType,
                                     String mediaFileName, String s, String mediaThumbnail, String video)
    {
        mEditor.insertKoraMediaFullWidth(mediaFileId, mediaType, mediaFileName, s, mediaThumbnail, video);
    }

    /**
     * insert file component
     *
     * @param mediaFileId
     * @param fileDisplayName
     * @param fileSize
     */
    private void insertKoraDocument(String mediaFileId, String fileDisplayName, String fileSize, String fileType)
    {
        mEditor.insertKoraDocument(mediaFileId, fileDisplayName, fileSize, fileType);
    }

    /**
     * get unique id for component
     *
     * @param fileType
     * @return
     */
    private String getComponentId(String fileType)
    {
        // Prefixes the current millis with image_, video_ or doc_, matched case-insensitively; two
        // calls in the same millisecond with the same type return the same id.
        if (fileType.equalsIgnoreCase("image"))
        {
            return "image_" + System.currentTimeMillis();
        }
        else if (fileType.equalsIgnoreCase("video"))
        {
            return "video_" + System.currentTimeMillis();
        }
        else
        {
            return "doc_" + System.currentTimeMillis();
        }
    }

    /***
     * reset errors
     */
    protected void resetError()
    {
        textToDisplay.setError(null);
        linkView.setError(null);
    }

    /**
     * Checks the display text first, so only one error is shown at a time: blank or
     * whitespace-only text fails before the URL is looked at.
     */
    protected boolean validFields(String textToDisplay, String linkView)
    {
        if (StringUtils.isNullOrEmptyWithTrim(textToDisplay))
        {
            this.textToDisplay.setError("Text should not be empty");
            return false;
        }
        if (!Utils.isWebURL(linkView))
        {
            this.linkView.setError("Not a valid url");
            return false;
        }
        return true;
    }

    /**
     * Receives upload results from KoreWorker through the Messenger given to each UploadBulkFile;
     * synchronized keeps one reply from interleaving with another that is updating totalFileSize
     * and kaComponentModels.
     */
    Handler messagesMediaUploadAcknowledgeHandler = new Handler()
    {
        @Override
        public synchronized void handleMessage(Message message)
        {
            Bundle b = message.getData();

            // An over-limit reply only shows the upgrade prompt; nothing is added to the editor or
            // to the totals.
            boolean isFileSizeMore = b.getBoolean("isFileSizeMore", false);
            if (isFileSizeMore)
            {
                showFreemiumDialog();
            }
            else
            {
                // A missing "success" key counts as success, so only an explicit false takes the
                // error branch.
                boolean isSuccess = b.getBoolean("success", true);
                if (isSuccess)
                {
                    // The reply's byte count is added before the model is built, so the next
                    // queued upload is given the new running total.
                    long fileSize = b.getLong("fileSizeBytes");
                    totalFileSize += fileSize;
                    String fileSizeBytes = b.getString("fileSize");
                    String thumbnailURL = b.getString("thumbnailURL");
                    String fileType = b.getString("componentType");
                    String absoluteFilePath = b.getString("filePath");
                    String fileExt = b.getString("fileExtn");
                    String fileID = b.getString("fileId");
                    String fullScreenUrl = b.getString("fileName");
                    final String landScapeOrPortrait = b.getString("orientation");
                    final String componentDescription;

                    if (b.getString("componentDescription") != null)
                    {
                        componentDescription = b.getString("componentDescription").toString();
                    }
                    else
                    {
                        componentDescription = "";
                    }
                    @SuppressWarnings("unchecked")
                    final HashMap<Integer, String> componentData;
                    if (b.getSerializable("componentData") != null)
                    {
                        componentData = (HashMap<Integer, String>) b.getSerializable("componentData");
                    }

                    KoreComponentModel model = new KoreComponentModel();
                    model.setMediaType(BitmapUtils.getAttachmentType(fileType));
                    HashMap<String, Object> compData = new HashMap<>(1);
                    compData.put("fileName", fullScreenUrl);
                    model.setComponentData(compData);
                    // The component id, for example image_ plus millis, is stored as the media
                    // file name, while the server's file name goes into componentData under
                    // "fileName".
                    model.setMediaFileName(getComponentId(fileType));
                    model.setMediaFilePath(absoluteFilePath);
                    model.setFileSize(fileSizeBytes);
                    model.setMediafileId(fileID);
                    model.setMediaThumbnail(thumbnailURL);
                    // The model is recorded before the editor tag is inserted, so the list already
                    // holds it whatever the editor does next.
                    kaComponentModels.add(model);

                    insertTags(model, fileType, landScapeOrPortrait, fullScreenUrl);
                }
                else
                {
                    // A failure with an empty or missing message is dropped silently; only a
                    // non-empty message is logged and shown.
                    final String errMsg = b.getString("error_msz_key");
                    if (!TextUtils.isEmpty(errMsg))
                    {
                        String errorMsz = errMsg;
                        Log.i("File upload error", errorMsz);
                        showToast(errorMsz);
                    }
                }
            }
        }
    };

    // handles taps on the formatting toolbar
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Every tap ends in runEditorState below, whichever button was pressed, so the toolbar
            // tints can follow the editor's current formatting.
            int id = view.getId();
            if (id == R.id.action_bold)
            {
                mEditor.setBold();
            }
            else if (id == R.id.action_italic)
            {
                mEditor.setItalic();
            }
            else if (id == R.id.action_underline)
            {
                mEditor.setUnderline();
            }
            else if (id == R.id.action_insert_numbers)
            {
                mEditor.setNumbers();
            }
            else if (id == R.id.action_insert_bullets)
            {
                mEditor.setBullets();
            }
            else if (id == R.id.action_insert_photo)
            {
                showAttachmentActionSheet();
            }
            else if (id == R.id.action_insert_link)
            {
                // Only asks the editor for its selected text; the insert-link sheet itself is
                // opened by showInsertLinkView on the JavaScript bridge.
                mEditor.getSelectionText();
            }
            mEditor.runEditorState();
        }
    };

    /**
     * Clears the error on its field as soon as the text changes, so an error set by validFields
     * disappears on the next edit.
     */
    protected class TextWacherEdit implements TextWatcher
    {
        private EditText textInputLayout;

        TextWacherEdit(EditText textInputLayout)
        {
            this.textInputLayout = textInputLayout;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        public void afterTextChanged(Editable s)
        {
            textInputLayout.setError(null);
        }
    }

    /**
     * Does the same rewrite as processImageResponse off the main thread: decode, turn upright and
     * overwrite as JPEG in doInBackground, then queue the upload in onPostExecute on the main
     * thread.
     */
    protected class SaveCapturedImageTask extends AsyncTask<String, String, String>
    {
        private String filePath;

        private String filePathThumbnail;

        private String fileName;
        private String landOrPortrait;

        public SaveCapturedImageTask(String filePath, String fileName, String filePathThumbnail)
        {
            this.filePath = filePath;
            this.fileName = fileName;
            this.filePathThumbnail = filePathThumbnail;
        }


        @Override
        protected String doInBackground(String... params)
        {
            // Raises the worker thread's priority slightly so the image work finishes sooner.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

            int dotIndex = -1;
            String fileExt = null;
            if (filePath != null)
            {
                // A path without a dot yields the whole path as the extension, as in
                // processImageResponse.
                dotIndex = filePath.lastIndexOf(".");

                fileExt = filePath.substring(dotIndex + 1);

                // If decoding fails, the file stays as it was and landOrPortrait remains null, but
                // the extension is still returned, so the upload still happens.
                Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(filePath, 800, 600, false);
                if (bitmap != null)
                {
                    try
                    {
                        File file = new File(filePath);
                        KoreLogger.debugLog(LOG_TAG, " file.exists() ---------------------------------------- " + file.exists());

                        Bitmap bitmapTemp = BitmapUtils.rotateIfNecessary(filePath, bitmap);
                        FileOutputStream out = new FileOutputStream(file);
                        bitmapTemp.compress(Bitmap.CompressFormat.JPEG, compressQualityInt, out);
                        landOrPortrait = bitmapTemp.getWidth() > bitmapTemp.getHeight() ? "landscape" : "portrait";
                        out.flush();
                        out.close();

                    }
                    catch (Exception e)
                    {
                        KoreLogger.errorLog(LOG_TAG, e.toString());
                    }
                }
            }
            return fileExt;

        }

        /**
         * A null extension happens only when filePath was null; then the toast is shown and
         * nothing is uploaded.
         */
        @Override
        protected void onPostExecute(String fileExt)
        {
            if (fileExt != null)
            {

                long fileSize = getFileMaxSize();

                KoreWorker.getInstance().addTask(new UploadBulkFile(fileName, filePath, "bearer " + authData.getAccessToken(),
                        userData.getId(), "task", fileExt, getBufferSize("image"),
                        new Messenger(messagesMediaUploadAcknowledgeHandler), filePathThumbnail, "AT_" + System.currentTimeMillis()
                        , AbstractAddInformation.this, BitmapUtils.obtainMediaTypeOfExtn(fileExt),
                        SDKConfiguration.Server.SERVER_URL, landOrPortrait, fileSize, totalFileSize, false));
            }
            else
            {
                showToast("Unable to attach!");
            }
        }
    }

    /**
     * Copies a picked video from its content URI into the app's directory on a worker thread, then
     * in onPostExecute builds a thumbnail and uploads the copy.
     */
    private class SaveVideoTask extends AsyncTask<String, String, String>
    {
        private String filePath;
        private String fileName;
        private Uri fileUri;
        /**
         * Held weakly so a pending task does not keep the activity alive; when the activity is
         * gone, both the copy and the upload are skipped.
         */
        private WeakReference<Context> mContext;

        SaveVideoTask(String filePath, String fileName, Uri fileUri, Context context)
        {
            this.filePath = filePath;
            this.fileName = fileName;
            this.fileUri = fileUri;
            mContext = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... params)
        {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            // With no path or a collected context, no copy is made, and filePath is returned as it
            // was given.
            if (filePath != null && mContext.get() != null)
            {
                FileOutputStream out = null;
                InputStream in = null;
                try
                {
                    out = new FileOutputStream(filePath);
                    BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
                    in = mContext.get().getContentResolver().openInputStream(fileUri);
                    // Copies in 8 KB chunks until read returns a negative value; a null stream
                    // from the resolver is treated as immediately empty.
                    byte[] buffer = new byte[8192];
                    while (true)
                    {
                        int read = in != null ? in.read(buffer) : -1;
                        if (read < 0)
                        {
                            // Flushing the buffered wrapper is required because only the
                            // underlying stream is closed later; otherwise up to one buffer of
                            // trailing bytes would never reach the file.
                            bufferedOut.flush();
                            break;
                        }
                        bufferedOut.write(buffer, 0, read);
                    }
                }
                catch (Exception e)
                {
                    KoreLogger.errorLog(LOG_TAG, e.toString());
                    return null;
                }
                finally
                {
                    // sync forces the written bytes to storage before close, so the file is
                    // complete on disk when onPostExecute reads it for the thumbnail and upload.
                    if (out != null)
                    {
                        try
                        {
                            out.getFD().sync();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            out.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (in != null)
                    {
                        try
                        {
                            in.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String path)
        {
            // A null path means the copy threw an exception, so nothing is uploaded.
            if (path != null && mContext.get() != null)
            {
                if (path.length() > 0)
                {
                    // Takes the name between the last separator and the next dot, for example
                    // "/x/y/clip.mp4" gives start 4 and end 9, so the name becomes "clip". Without
                    // such a dot, the name passed to the constructor is kept.
                    int startIndex = path.lastIndexOf(File.separator);
                    int endIndex = path.indexOf(".", startIndex);
                    if (endIndex > startIndex)
                    {
                        startIndex++;
                        fileName = path.substring(startIndex, endIndex);
                    }
                }
                // Id 0 is used unless the lookup succeeds; when the platform returns no thumbnail,
                // the placeholder drawable is used instead.
                int videoId = 0;
                String fileExt = path.substring(path.lastIndexOf(".") + 1);
                try
                {
                    videoId = BitmapUtils.getVideoIdFromFilePath(mContext.get(), fileUri);
                }
                catch (SecurityException e)
                {
                    // without access the video id stays 0 and the placeholder is used
                }
                // The play icon is drawn centred over the thumbnail, and orientation is read from
                // the combined bitmap, which has the thumbnail's size.
                Bitmap playIcon = BitmapFactory.decodeResource(getResources(), R.drawable.btn_video_play_irc);
                Bitmap videoThumbnail = MediaStore.Video.Thumbnails
                        .getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                if (videoThumbnail == null)
                {
                    videoThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.videoplaceholder_left);
                }
                Bitmap bitmap = overlay(videoThumbnail, playIcon);
                String orientation = bitmap.getWidth() > bitmap.getHeight() ? "landscape" : "portrait";
                // The thumbnail file is written next to the video path using compressQualityInt,
                // and its path is passed on as the upload's thumbnail.
                String thumbnail = BitmapUtils.createImageThumbnailForBulk(bitmap, path, compressQualityInt);
                processFileUpload(fileName, path, fileExt, BitmapUtils.obtainMediaTypeOfExtn(fileExt), thumbnail, orientation);
            }
        }
    }

    /**
     * Class unfurlCallback
     */
    class UnfurlkCallback implements LinkPreviewCallback
    {
        /**
         * The link token this callback fills in tokenSourceSet; it is the URL exactly as the
         * editor sent it, not the http-prefixed form that was crawled.
         */
        String token;

        UnfurlkCallback(String token)
        {
            this.token = token;

        }

        @Override
        public void onPre()
        {
        }

        /**
         * A result with both title and URL becomes a full preview carrying description, first
         * image and canonical site. A result with only a URL becomes a bare link, flagged true to
         * urlLinkUI. With neither, the entry stays an empty string and the editor is not updated.
         */
        @Override
        public void onPos(SourceContent sourceContent, boolean b)
        {
            KaRestResponse.URLUnfurlResponse urlUnfurlResponse = new KaRestResponse.URLUnfurlResponse();
            if (!StringUtils.isNullOrEmptyWithTrim(sourceContent.getTitle()) && !StringUtils.isNullOrEmptyWithTrim(sourceContent.getUrl()))
            {
                urlUnfurlResponse.setTitle(sourceContent.getTitle());
                urlUnfurlResponse.setDescription(sourceContent.getDescription());
                if (sourceContent.getImages() != null && sourceContent.getImages().size() > 0)
                {
                    urlUnfurlResponse.setImage(sourceContent.getImages().get(0));
                }
                urlUnfurlResponse.setSite(sourceContent.getCannonicalUrl());
                urlUnfurlResponse.setUrl(sourceContent.getUrl());
                urlUnfurlResponse.setType("link");
                String json = gson.toJson(urlUnfurlResponse);
                tokenSourceSet.put(token, json);
                mEditor.urlLinkUI(json, token, false);
            }
            else if (!StringUtils.isNullOrEmptyWithTrim(sourceContent.getUrl()))
            {
                // The bare form carries only the URL and type "link", so its JSON has no title,
                // description or image.
                KaRestResponse.URLUnfurlResponse url = new KaRestResponse.URLUnfurlResponse();
                url.setUrl(sourceContent.getUrl());
                url.setType("link");
                String json = gson.toJson(url);
                tokenSourceSet.put(token, json);
                mEditor.urlLinkUI(json, token, true);
            }
        }

    }

    /**
     * Every picker and camera mode goes through KaCaptureImageActivity, configured by pickType and
     * mediaType, with fileContext fixed to "message"; the result returns under requestCode.
     */
    public void fileBrowsingActivity(String filePickType, int requestCode, String fileType)
    {

        Intent intent = new Intent(AbstractAddInformation.this, KaCaptureImageActivity.class);
        intent.putExtra("pickType", filePickType);
        intent.putExtra("fileContext", "message");
        intent.putExtra("mediaType", fileType);
        startActivityForResult(intent, requestCode);
    }


    public class MyJavaScriptInterface
    {
        Context mContext;

        MyJavaScriptInterface(Context c)
        {
            mContext = c;
        }

        /**
         * The count argument is not used; this call only serves as the editor's go-ahead to launch
         * the mode stored in position by the action sheet.
         */
        @JavascriptInterface
        public void getAttachmentCount(int count)
        {
            launchSelectedMode(position);
        }

        @JavascriptInterface
        public void getData(String json)
        {
            Gson gson = new Gson();
        }

        /**
         * Posted to the scroller so the layout is measured before scrolling; it brings the bottom
         * of the last child, plus bottom padding, into view.
         */
        @JavascriptInterface
        public void scrollViewToBottom(int data, boolean addMargin)
        {
            contentScroller.post(new Runnable()
            {
                public void run()
                {
                    View lastChild = contentScroller.getChildAt(contentScroller.getChildCount() - 1);

                    // The scroll is skipped when the last child is an EditText or a LinearLayout.
                    if (!(lastChild instanceof EditText) && !(lastChild instanceof LinearLayout))
                    {
                        int bottom = lastChild.getBottom() + contentScroller.getPaddingBottom();
                        int sy = contentScroller.getScrollY();
                        int sh = contentScroller.getHeight();
                        // The distance needed, for example bottom 1500, scrollY 200 and height
                        // 1000 gives 1500 - 1200 = 300 pixels down; a negative value scrolls up.
                        int delta = (bottom - (sy + sh));
                        contentScroller.smoothScrollBy(0, delta);
                    }
                }
            });
        }

        @JavascriptInterface
        public void toastJs(final String message)
        {
            showToast(message);
        }

        /**
         * Preview crawling and the map update run on the UI thread, so tokenSourceSet is only
         * changed from that thread on this path.
         */
        @JavascriptInterface
        public void unfurlURL(final String url)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    generatePreviews(url);
                }
            });
        }

        @JavascriptInterface
        public void callAutoSave()
        {
        }

        /**
         * imageUrl is always stored; the title is applied only while the user has not typed one.
         */
        @JavascriptInterface
        public void autoPopulateImageAndTitle(final String imageUrl, final String title)
        {

            AbstractAddInformation.this.imageUrl = imageUrl;
            // The tag is set before setText, so anything reacting to the text change can see the
            // "customTag" tag.
            if (userEnteredManually == false)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        taskTitle.setTag("customTag");
                        taskTitle.setText(title);
                    }
                });
            }

        }

        /**
         * Keeps the editor's HTML and its plain text; getTextComponent later uses the HTML as the
         * html component's body.
         */
        @JavascriptInterface
        public void setDescription(String description, String descText)
        {
            AbstractAddInformation.this.description = description;
            AbstractAddInformation.this.descText = descText;
        }

        /**
         * Replaces the token list with the tokens the editor currently holds, so links removed
         * from the editor stop counting in getLinkPreviews.
         */
        @JavascriptInterface
        public void setLinkMeta(String[] ls)
        {
            AbstractAddInformation.this.linkTokens = new ArrayList<>(Arrays.asList(ls));
        }

        /**
         * Opens the subclass's link sheet on the UI thread with the editor's selection and its
         * link-exists flag.
         */
        @JavascriptInterface
        public void showInsertLinkView(final String selectedText, final String linkExistInEditor)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showBottomSheet(selectedText, linkExistInEditor);
                }
            });

        }

        @JavascriptInterface
        public void copyPasteEvent(String clipboardContents)
        {
        }

        /**
         * Downloads only when both storage permissions are already granted; otherwise it remembers
         * the reference and asks for them with request code 3453.
         */
        @JavascriptInterface
        public void fetchAttachment(String referenceId)
        {
            if (KaPermissionsHelper.hasPermission(AbstractAddInformation.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            }))
            {
                downloadAttachment(referenceId);
            }
            else
            {
                // Stored so the reference is still available after the asynchronous permission
                // dialog returns.
                compId = referenceId;
                AppPermissionsHelper.requestForPermission(AbstractAddInformation.this,
                        3453,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }


        }

    }

    /**
     * Subclasses show the insert-link UI; selectedText prefills the display text and
     * linkExistInEditor comes from the editor unchanged.
     */
    protected abstract void showBottomSheet(String selectedText, String linkExistInEditor);

    /**
     * Does nothing here; subclasses that support downloads override it.
     */
    protected void downloadAttachment(String referenceId)
    {

    }

    /**
     * used to update ui state of formatting buttons
     *
     * @param type
     * @param value
     */
    protected void updateStyles(RichEditor.Type type, boolean value)
    {

        // Tints the matching toolbar button with splashColor when the style is active and with
        // normalColor otherwise; types without a button are ignored.
        switch (type)
        {
            case BOLD:
                boldView.setColorFilter(value ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;
            case ITALIC:
                italicView.setColorFilter(value ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;
            case UNDERLINE:
                underlineView.setColorFilter(value ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;
            case ORDEREDLIST1:
                orderedListView.setColorFilter(value ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;
            case UNORDEREDLIST:
                unOrderedListView.setColorFilter(value ? splashColor : normalColor, PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    /**
     * The dialog hosting the sheet; bindBottomSheet's callback reads it, so it must be assigned
     * before the sheet changes state.
     */
    Dialog bottomSheetDialog;

    /**
     * Ties the keyboard to the sheet: collapsed hides it, expanded shows it for the focused view,
     * and hidden dismisses the dialog.
     */
    protected void bindBottomSheet(BottomSheetBehavior bottomSheetBehavior)
    {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState)
            {
                switch (newState)
                {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                    {
                        AppUtils.showHideVirtualKeyboard(AbstractAddInformation.this, bottomSheetDialog.getCurrentFocus(), false);
                    }
                    break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                    {
                        AppUtils.showHideVirtualKeyboard(AbstractAddInformation.this, bottomSheetDialog.getCurrentFocus(), true);
                    }
                    break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        bottomSheetDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset)
            {

            }
        });
    }

    /**
     * In new mode the URI's path is used directly; otherwise it is resolved to a real file path.
     * When no path can be found, the content is copied into the app directory by SaveVideoTask,
     * which uploads once the copy is done.
     */
    protected void processVideoResponse(Uri uri, boolean newMode, Intent data)
    {
        String displayName = null;
        // getRealPath may return null for content it cannot map to a file, which sends control to
        // the copy branch below.
        String fileName = newMode ? uri.getPath() : KaMediaUtils.getRealPath(AbstractAddInformation.this, uri);

        if (fileName != null)
        {
            if (fileName.length() > 0)
            {
                // Same name extraction as SaveVideoTask, for example "/x/y/clip.mp4" gives "clip";
                // without a dot after the last separator, displayName stays null.
                int startIndex = fileName.lastIndexOf(File.separator);
                int endIndex = fileName.indexOf(".", startIndex);
                if (endIndex > startIndex)
                {
                    startIndex++;
                    displayName = fileName.substring(startIndex, endIndex);
                }
            }
            int dotIndex = fileName.lastIndexOf(".");
            String fileExt = fileName.substring(dotIndex + 1);
            Bitmap videoThumbnail = null;

            // A media-store URI gets the platform's stored thumbnail by id, while a direct path is
            // decoded from the file itself; either can fail and fall back to the placeholder.
            if (!newMode)
            {
                int id = BitmapUtils.getVideoIdFromFilePath(this, uri);
                videoThumbnail = MediaStore.Video.Thumbnails
                        .getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            else
            {
                videoThumbnail = ThumbnailUtils
                        .createVideoThumbnail(fileName, MediaStore.Video.Thumbnails.MINI_KIND);
            }

            // A placeholder keeps the overlay and upload going when no thumbnail can be produced.
            if (videoThumbnail == null)
            {
                videoThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.videoplaceholder_left);
            }

            Bitmap bitmap = overlay(videoThumbnail, BitmapFactory.decodeResource(getResources(), R.drawable.btn_video_play_irc));
            String orientation = bitmap.getWidth() > bitmap.getHeight() ? "landscape" : "portrait";
            String thumbnail = BitmapUtils
                    .createImageThumbnailForBulk(
                            bitmap, fileName, compressQualityInt);
            processFileUpload(displayName, fileName, fileExt, BitmapUtils.obtainMediaTypeOfExtn(fileExt), thumbnail, orientation);
        }
        else
        {
            // Copies only when the document reports a video MIME type; any other type, and every
            // exception, ends the attachment with nothing uploaded.
            try
            {
                final DocumentFile documentFile = DocumentFile.fromSingleUri(AbstractAddInformation.this, uri);
                final String name = documentFile.getName();
                final String type = documentFile.getType();
                if (type != null && type.contains("video"))
                {
                    KaMediaUtils.setupAppDir(AbstractAddInformation.this, "video", userData.getId());
                    final String directory = KaMediaUtils.getAppDir();
                    // File.getName keeps only the last path part of the reported name, so any
                    // directories in it are dropped.
                    final String baseName = name != null ? new File(name).getName() : null;
                    final String filePath = directory + File.separator + baseName;
                    // The copy is started only if the canonical target starts with the app
                    // directory plus a separator; otherwise nothing is copied or uploaded.
                    String dirCanonical = new File(directory).getCanonicalPath() + File.separator;
                    if (new File(filePath).getCanonicalPath().startsWith(dirCanonical))
                    {
                        new SaveVideoTask(filePath, baseName, uri, AbstractAddInformation.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
            catch (NoExternalStorageException e)
            {
                e.printStackTrace();
            }
            catch (NoWriteAccessException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new bitmap of bmp1's size and config with bmp2 centred on it, for example a 96×96
     * icon on a 512×384 frame is drawn at (208, 144). Neither input is modified.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2)
    {
        int width = bmp1.getWidth();
        int height = bmp1.getHeight();

        int widthBmp2 = bmp2.getWidth();
        int heightBmp2 = bmp2.getHeight();

        double middleX = width * 0.5d;
        double middleY = height * 0.5d;

        double middleX_bmp2 = widthBmp2 * 0.5d;
        double middleY_bmp2 = heightBmp2 * 0.5d;

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, (float) (middleX - middleX_bmp2), (float) (middleY - middleY_bmp2), null);
        return bmOverlay;
    }

    /**
     * Crawls a URL for preview data only once per token; the callback later fills the entry and
     * updates the editor.
     */
    public void generatePreviews(String url)
    {
        if (tokenSourceSet.containsKey(url))
        {
            return;
        }
        // The empty placeholder goes in before crawling, so a second call for the same URL returns
        // early even while the first is still running or after it failed.
        tokenSourceSet.put(url, "");
        String previewUrl = url;
        if (!url.contains("http"))
        {
            previewUrl = "http://" + url;
        }
        TextCrawler crawler = new TextCrawler();
        LinkPreviewCallback linkPreviewCallback = new UnfurlkCallback(url);
        crawler.makePreview(linkPreviewCallback, previewUrl);
    }

    /**
     * handle network connectivity change event
     *
     * @param networkEvent
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent networkEvent)
    {
        // Forwards the connectivity flag; kaAdOfflineModeMsgView must already be bound when events
        // arrive.
        boolean online = networkEvent.isNetworkConnectivity();
        updateOffLineStatus(online);
    }

    /**
     * Animates only on an actual change: online hides the banner unless it is already gone, and
     * offline shows it unless it is already visible.
     */
    private void updateOffLineStatus(boolean online)
    {
        if (online)
        {
            if (kaAdOfflineModeMsgView.getVisibility() != View.GONE)
            {
                hideOfflineModeMsg(kaAdOfflineModeMsgView);
            }
            return;
        }
        if (kaAdOfflineModeMsgView.getVisibility() != View.VISIBLE)
        {
            // Made visible before the fade-in starts, because the animation alone would not make a
            // GONE view appear.
            kaAdOfflineModeMsgView.setVisibility(View.VISIBLE);
            showOfflineModeMsg(kaAdOfflineModeMsgView);
        }
    }

    /**
     * Fades out and slides up by the action bar height over 200 ms, and sets GONE only at the end
     * so the motion is seen.
     */
    private void hideOfflineModeMsg(final View view)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", 0f, -AppUtils.getActionBarHeight(AbstractAddInformation.this));
        animatorSet.playTogether(fadeAnim, translateAnim);
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                view.setVisibility(View.GONE);
            }
        });
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Reverses the hide: fades in while sliding down from one action bar height above to its
     * resting place over 200 ms.
     */
    private void showOfflineModeMsg(final View view)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", -AppUtils.getActionBarHeight(AbstractAddInformation.this), 0f);
        animatorSet.playTogether(fadeAnim, translateAnim);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Removes only the first component whose type is "html", compared case-insensitively, and
     * stops; any later html entries stay in the list.
     */
    protected void removeTextComponentBody()
    {
        if (kaComponentModels != null && kaComponentModels.size() > 0)
        {
            for (int index = 0; index < kaComponentModels.size(); index++)
            {
                if (kaComponentModels.get(index).getMediaType().equalsIgnoreCase("html"))
                {
                    kaComponentModels.remove(index);
                    break;
                }
            }
        }
    }

    /**
     * capture model copy
     *
     * @param components
     */
    protected void copyComponentsForEdit(ArrayList<KoreComponentModel> components)
    {
        // Replaces the list's contents with the given components minus entries with no type or
        // with exactly "html"; a null or empty input leaves the list empty.
        kaComponentModels.clear();
        if (components != null && components.size() > 0)
        {
            for (KoreComponentModel componentModel : components)
            {
                if (componentModel.getMediaType() == null || componentModel.getMediaType().equals("html"))
                {
                    continue;
                }
                kaComponentModels.add(componentModel);
            }
        }
    }

    /**
     * get html formatted body string from edit with body components
     *
     * @return
     */
    protected KoreComponentModel getTextComponent()
    {
        // Builds a new html component each call, with an id from the component_id_text format and
        // the current millis, and the editor HTML last received through setDescription as its
        // body.
        KoreComponentModel textModel = new KoreComponentModel();
        textModel.setMediaFileName(String.format(getString(R.string.component_id_text), System.currentTimeMillis()));
        textModel.setMediaType("html");
        textModel.setComponentBody(description);
        return textModel;
    }

    /**
     * gets list of linkpreviewmodel
     *
     * @return
     */
    protected ArrayList<LinkPreviewModel> getLinkPreviews()
    {
        ArrayList<LinkPreviewModel> links = new ArrayList<>();
        for (Map.Entry<String, String> entry : tokenSourceSet.entrySet())
        {
            // Only tokens the editor still holds and whose preview finished with data are parsed
            // into LinkPreviewModel; pending or failed entries are skipped.
            if (linkTokens != null && linkTokens.contains(entry.getKey()) && !TextUtils.isEmpty(entry.getValue()))
            {
                links.add(gson.fromJson(entry.getValue(), LinkPreviewModel.class));
            }
        }
        return links;
    }

    /**
     * Focus is taken at once, but the keyboard is shown 100 ms later so the view has settled
     * before the request.
     */
    void focusViewAndShowKeyboard(final View view)
    {
        view.requestFocus();
        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                AppUtils.showHideVirtualKeyboard(AbstractAddInformation.this, view, true);
            }
        }, 100);
    }

    /**
     * configures discard alert use while user is about to leave no retain compose data
     *
     * @param title
     * @param message
     * @param formAction
     */
    protected void postComposeDiscardAlert(String title, String message, boolean formAction)
    {
        // "No" only closes the dialog; "Yes" hides the keyboard and always finishes the activity.
        AlertDialog.Builder discardAlert = new AlertDialog.Builder(AbstractAddInformation.this);
        discardAlert.setTitle(title);
        discardAlert.setMessage(message);
        discardAlert.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        final boolean finalFormAction = formAction;
        discardAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                hideKeyboardFrom(taskTitle);

                // When formAction is set, the caller receives RESULT_CANCELED with a JSON payload
                // whose "action" is "cancel" and a fixed message; without it, finish runs with
                // whatever result was set before.
                if (finalFormAction)
                {
                    HashMap<String, Object> cancelInfo = new HashMap<>(1);
                    cancelInfo.put("action", "cancel");
                    Intent intent = new Intent();
                    intent.putExtra("payload", new Gson().toJson(cancelInfo));
                    intent.putExtra("message", "Let me make the changes later");
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }
        }).show();
    }

    /**
     * The sheet and its adapter are built on first use and reused afterwards, so window setup and
     * the click listener are applied only once.
     */
    void showAttachmentActionSheet()
    {
        // The window is set to no title, bottom gravity and a transparent background before the
        // first show.
        if (listViewActionSheet == null)
        {
            listViewActionSheet = new ReUsableListViewActionSheet(AbstractAddInformation.this);
            listViewActionSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = listViewActionSheet.getWindow().getAttributes();
            wmlp.gravity = Gravity.BOTTOM;
            listViewActionSheet.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        listViewActionSheet.show();

        // Options come from the attachments_strings array; their order must match the indexes
        // handled in launchSelectedMode.
        if (adapter == null)
        {
            ArrayList<String> messagesList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.attachments_strings)));
            adapter = new AttachmentOptionsAdapter(AbstractAddInformation.this, messagesList);
            listViewActionSheet.setAdapter(adapter);
            listViewActionSheet.getOptionsListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The tap only stores the index and asks the editor for its attachment count;
                    // the mode is launched when the editor calls getAttachmentCount back.
                    AbstractAddInformation.this.position = position;
                    mEditor.getAttachmentsCount();
                }
            });
        }
    }

    /**
     * Maps option indexes to sources: 0 camera photo, 1 gallery image, 2 recorded video, 3 chosen
     * video, 4 document; any other index launches nothing.
     */
    private void launchSelectedMode(int position)
    {
        switch (position)
        {
            case 0:
                fileBrowsingActivity("camera", REQ_CAMERA, "image");
                break;
            case 1:
                // choose from gallery
                fileBrowsingActivity("choose", REQ_IMAGE, "image");
                break;
            case 2:
                launchVideoRecorder();
                break;
            case 3:
                //video
                fileBrowsingActivity("choose_video", REQ_VIDEO, "video");
                break;
            case 4:
                //attachments
                fileBrowsingActivity("choose_file", REQ_FILE, "docs");
                break;

        }
        // The sheet is dismissed after every choice, including an index that matched no case.
        listViewActionSheet.dismiss();
    }
}
