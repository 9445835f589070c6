/*
 * Registers on the KoreEventCenter bus in onCreate and leaves it in onDestroy, while the views
 * exist only from onCreateView, so the download handler may run before or after them. onCreateView
 * builds the image and spinner and starts the preview. The preview either shows the cached file at
 * once or queues a DownloadTask on the shared DownloadWorker. The later DownloadComplete event for
 * this file id then hides the spinner and shows either the image or a failure toast.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cynovik.ai.koreassistant.events.ComponentPlaybackEvents;
import com.cynovik.ai.koreassistant.media.DownloadTask;
import com.cynovik.ai.koreassistant.media.DownloadWorker;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.utils.KoreLogger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;

/**
 * Shows one image attachment full screen: the local copy when there is one, else the image is
 * downloaded to <app dir>/<userId>/image/<fileId>.jpg with the user's token and shown from there.
 * Arguments: fileName, fileId, userId, url, accessToken.
 */
public class KaImageViewerFragment extends KaBaseFragment {
    private String fileId;
    private String userId;
    private String url;
    private String accessToken;
    private String localPath;

    private ImageView imageView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: with none, bundle is null and onCreate throws.
        Bundle bundle = getArguments();
        fileId = bundle.getString("fileId");
        userId = bundle.getString("userId");
        url = bundle.getString("url");
        accessToken = bundle.getString("accessToken");
        // Registering before the views exist is why the event handler checks imageView for null.
        KoreEventCenter.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getActivity());
        // Centred over the image and visible until showImage or showFailure hides it.
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        initiatePreview();
        return layout;
    }

    @Override
    public void onDestroy() {
        KoreEventCenter.unregister(this);
        super.onDestroy();
    }

    private void initiatePreview() {
        try {
            // Set up first so that getAppDir on the next line gives this user's image folder.
            KaMediaUtils.setupAppDir(getActivity(), "image", userId);
            localPath = KaMediaUtils.getAppDir() + File.separator + fileId + KaMediaUtils.getMediaExtension("image", false);
        } catch (Exception e) {
            KoreLogger.errorLog(LOG_TAG, "initiatePreview() - " + e.getMessage());
            showFailure();
            return;
        }
        File file = new File(localPath);
        // An empty file counts as absent and is downloaded again rather than shown.
        if (file.exists() && file.length() > 0) {
            showImage();
        } else if (StringUtils.isNullOrEmpty(url)) {
            showFailure();
        } else if (!DownloadWorker.getInstance().isTaskInQueue(fileId)) {
            Bundle bundle = new Bundle();
            bundle.putString("downloadUrl", url);
            bundle.putString("targetPath", localPath);
            bundle.putString("fileName", fileId);
            bundle.putString("mediaType", "image");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", Utils.ah(accessToken));
            bundle.putSerializable("requestHeaders", headers);
            // The task gets the application context, not the activity, since a queued task can
            // outlast this screen.
            DownloadWorker.getInstance().addTask(new DownloadTask(getActivity().getApplicationContext(), bundle));
        }
    }

    private void showImage() {
        progressBar.setVisibility(View.GONE);
        // A path with no scheme is read by KaSecurePicassoRequestHandler.
        Picasso.get().load(localPath).into(imageView);
    }

    private void showFailure() {
        progressBar.setVisibility(View.GONE);
        showToast("Unable to open file!");
    }

    public void onEventMainThread(ComponentPlaybackEvents.DownloadComplete event) {
        // Events for other files are ignored, comparing ids without case; any status other than
        // downloadStatusFailure shows the image.
        if (imageView == null || fileId == null || !fileId.equalsIgnoreCase(event.getComponentId()))
            return;
        if ("downloadStatusFailure".equals(event.getStatus()))
            showFailure();
        else
            showImage();
    }
}
