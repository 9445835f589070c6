/*
 * Shows one video component, playing it from a local file when one is found and otherwise queuing
 * a download and playing the downloaded file once a completion event arrives. initiatePreview
 * probes local paths through checkRemotePlayback. It then either prepares the VideoView at once or
 * goes through generateMediaSignedURL and processVideo to a DownloadWorker task. The fields url
 * and remotePlayback carry the chosen source between these steps, and seekPointer carries the
 * resume position in milliseconds across pause, saved state and the next prepare. A pausable
 * countdown timer drives the seconds-based progress bar while playing, and event-center
 * registration spans onCreate to onDestroy.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.events.ComponentPlaybackEvents;
import com.cynovik.ai.koreassistant.events.ComponentPlaybackPublisher;
import com.cynovik.ai.koreassistant.media.DownloadTask;
import com.cynovik.ai.koreassistant.media.DownloadWorker;
import com.cynovik.ai.koreassistant.utils.CountDownTimerPausable;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.views.CircularProgressBar;
import com.cynovik.korelib.exceptions.NoExternalStorageException;
import com.cynovik.korelib.exceptions.NoWriteAccessException;
import com.cynovik.korelib.utils.KoreLogger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.NetworkUtility;

/*
 * Video playback fragment
 */
public class KaVideoPlayBackFragment extends KaPlayBackFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, View.OnClickListener {
    /**
     * Packs every value into the argument bundle under the keys onCreate reads back; seekPointer
     * is a position in milliseconds that autoPlayback seeks to once the player is prepared.
     */
    public static KaVideoPlayBackFragment newInstance(String userId, String title, String fileId, String assetId, String url,  boolean immediatePlayback, int seekPointer) {
        KaVideoPlayBackFragment fragment = new KaVideoPlayBackFragment();
        Bundle  bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("fileName", title);
        bundle.putString("fileId", fileId);
        bundle.putString("resourceId", assetId);
        bundle.putString("thumbnailURL", url);
        bundle.putBoolean("KeyImmediatePlayback", immediatePlayback);
        bundle.putInt("KeySeekPointer", seekPointer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used as the tag for every KoreLogger call in this fragment.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * Pixel distance the progress container slides down to hide, fixed in onCreate from two
     * dimension resources.
     */
    private int                         PLAYBACK_PG_TRANS_Y;
    private String                      fileName;
    private String                      mediaURL;
    private String                      thumbnailUrl;
    /**
     * Current media source: an absolute local path after checkRemotePlayback or downloadCompleted,
     * or the download URL after processVideo.
     */
    private String                      url;
    private boolean                     immediatePlayback;
    /**
     * True while no non-empty local copy has been found; decides between setVideoURI and
     * setVideoPath in preparedMediaPlayer.
     */
    private boolean                     remotePlayback;
    /**
     * Resume position in milliseconds; zero means start from the beginning.
     */
    private int                         seekPointer;
    private VideoView                   videoPlayer;
    private ImageView                   playbackIcon;
    private RelativeLayout              playbackProgressContainer;
    private ProgressBar                 playbackProgress;
    private TextView                    playbackDuration;
    private TextView                    playbackProgressTime;
    private CountDownTimerPausable      playbackTimer;
    /**
     * Video length in whole seconds, set in onPrepared and used as the progress bar and timer
     * scale.
     */
    private int                         videoLength;

    /**
     * Tapping toggles the progress bar and asks the host to toggle header and footer, but only
     * once neither the download start button nor the download progress is showing.
     */
    private View.OnTouchListener        mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if ((downloadStartBtn.getVisibility() != View.VISIBLE) && (mDownloadProgressContainer.getVisibility() != View.VISIBLE)) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showHidePlaybackProgress();
                    ComponentPlaybackPublisher.publishShowHideHeaderFooterEvent();
                }
            }
            // Returning false leaves the touch unconsumed, so other handlers still receive it.
            return false;
        }
    };

    /**
     * Held in a field because Picasso keeps Target objects only weakly referenced while loading.
     */
    private Target                      videoThumbnailTarget = new Target()
                                            {
                                            @Override
                                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                                                {}

                                            @Override
                                            public void onBitmapFailed(Exception e, Drawable errorDrawable)
                                                {}

                                            @Override
                                            public void onPrepareLoad(Drawable placeHolderDrawable)
                                                {}

                                            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the arguments written by newInstance; a missing boolean defaults to false and a
        // missing int to 0.
        Bundle bundle = this.getArguments();
        this.userId = bundle.getString("userId");
        this.fileName = bundle.getString("fileName");
        this.fileId = bundle.getString("fileId");
        this.thumbnailUrl = bundle.getString("thumbnailURL");
        this.mediaURL = bundle.getString("url");
        this.immediatePlayback = bundle.getBoolean("KeyImmediatePlayback", false);
        this.seekPointer = bundle.getInt("KeySeekPointer");
        // getDimension returns pixels as a float; the sum is truncated to int, so the hidden
        // offset is the footer height plus the progress bar height.
        this.PLAYBACK_PG_TRANS_Y = (int) (getResources().getDimension(R.dimen.component_playback_footer_height) + getResources()
                .getDimension(R.dimen.height_component_playback_progress_bar));

        // Registration is paired with the unregister in onDestroy, so the onEvent handlers below
        // only fire during that span.
        KoreEventCenter.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prepareLayout runs before the saved state is read, so its decision to hide the progress
        // container uses the argument value of immediatePlayback.
        View view = prepareLayout(inflater);

        // After recreation, the values saved in onSaveInstanceState replace the arguments, so
        // playback resumes at the position stored when the fragment was paused.
        if (savedInstanceState != null) {
            this.immediatePlayback = savedInstanceState.getBoolean("KeyImmediatePlayback", false);
            this.seekPointer = savedInstanceState.getInt("KeyPlaybackSeekPosition");
        }

        RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) playbackProgressContainer.getLayoutParams();
        progressLayoutParams.setMargins(0, 0, 0, 0);
        playbackProgressContainer.setLayoutParams(progressLayoutParams);

        // Starts source lookup as soon as the views exist; initiatePreview needs downloadStartBtn
        // and mDownloadProgressContainer to be assigned.
        initiatePreview();

        return view;
    }

    @Override
    public void onDestroy() {
        KoreEventCenter.unregister(this);
        // Drops any pending work on the inherited handler before the player is released, so none
        // of it runs against a null videoPlayer.
        this.handler.removeCallbacksAndMessages(null);
        // This nulls videoPlayer, so no playback method may be called after onDestroy.
        releasePlaybackAndTimer();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Passing true records the current position in seekPointer, which onSaveInstanceState then
        // stores and autoPlayback later resumes from.
        pausePlayback(true);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("KeyImmediatePlayback", this.immediatePlayback);
        // Saved under a different key from the newInstance argument; onCreateView reads this same
        // key back.
        outState.putInt("KeyPlaybackSeekPosition", this.seekPointer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ka_imgViewIconPlay:
                // Hides the thumbnail first so the video surface shows once playback starts.
                setVideoThumbnailVisibility(View.INVISIBLE);
                togglePlayback();
                break;

            case R.id.ka_download_cancel:
                // The worker may hold no current task, in which case the tap does nothing.
                DownloadTask task = DownloadWorker.getInstance().getCurrentTask();
                if (task == null) {
                    return;
                }
                task.setCancelled(true);
                break;

            case R.id.ka_download_start:
                    // Same path initiatePreview takes for remote playback; it returns early when
                    // offline or when the file is already queued.
                    generateMediaSignedURL();
                break;
        }
    }

    private View prepareLayout(LayoutInflater inflater) {
        // Setup the layout
        View view = inflater.inflate(R.layout.ka_video_player, null);

        // The view is inflated with a null parent, so the root layout params come from the layout
        // file alone.
        this.videoPlayer = (VideoView) view.findViewById(R.id.ka_videoView);

        // video playback icon
        this.playbackIcon = (ImageView) view.findViewById(R.id.ka_imgViewIconPlay);
        playbackIcon.setOnClickListener(this);

        // video playback progress bar
        this.playbackProgressContainer = (RelativeLayout) view.findViewById(R.id.ka_rl_playback_progress_container);
        // With immediate playback the progress bar stays hidden until onPrepared or seek
        // completion makes it visible.
        if (this.immediatePlayback) {
            setPlaybackProgressContainerVisibility(View.GONE);
        }
        this.playbackProgress = (ProgressBar) view.findViewById(R.id.ka_videoPlaybackProgress);
        this.playbackDuration = (TextView) view.findViewById(R.id.ka_tv_playback_duration);
        this.playbackProgressTime = (TextView) view.findViewById(R.id.ka_tv_playback_progress_time);

        // download progress
        this.mDownloadProgressContainer = (RelativeLayout) view.findViewById(R.id.ka_download_progress_container);

        this.mDownloadProgress = (CircularProgressBar) view.findViewById(R.id.ka_pgBarDownloadProgress);

        this.downloadCancelBtn = (ImageView) view.findViewById(R.id.ka_download_cancel);
        this.downloadCancelBtn.setOnClickListener(this);

        this.downloadStartBtn = (ImageView) view.findViewById(R.id.ka_download_start);
        this.downloadStartBtn.setOnClickListener(this);

        this.downloadPrepareProgress = (ProgressBar) view.findViewById(R.id.ka_pgBarDownloadPrepare);

        this.mFileNotAvailTv = (TextView) view.findViewById(R.id.ka_fileNotAvailTv);

        // everything set up; now assign the touch listener
        view.setOnTouchListener(this.mTouchListener);
        // Focusable in touch mode plus requestFocus lets the root receive focus right after
        // inflation.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        return view;
    }

    private void setRequestedOrientation(int orientation) {
        // Returns early when the activity already requests this orientation, so no redundant
        // request is made.
        if (getActivity().getRequestedOrientation() == orientation)
            return;
        getActivity().setRequestedOrientation(orientation);
    }

    public void initiatePreview() {
        // Does nothing before attachment, and while download controls are visible, so a second
        // call cannot start another lookup or download.
        if (getActivity() == null || downloadStartBtn.getVisibility() == View.VISIBLE || mDownloadProgressContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        // checking if the video exists
        try {
            // Lookup order: footer path; otherwise fileName, then fileId, in the video dir; then
            // fileName in the docs dir. Each later check runs only while the earlier ones left
            // remotePlayback true (the fileId check also runs when no fileName is given), and each
            // call overwrites both url and remotePlayback.
            if (getArguments().containsKey("KeyFooterMediaFilePath")) {
                checkRemotePlayback(getArguments().getString("KeyFooterMediaFilePath")); // this will return when we are playing it from the footer
            } else {
                KaMediaUtils.updateExternalStorageState();

                // checking if the local path has the videos; if not, play remotely
                KaMediaUtils.setupAppDir(getActivity(), "video", this.userId);
                if (!StringUtils.isNullOrEmpty(this.fileName)) {
                    String localFileName = this.fileName + KaMediaUtils.getMediaExtension("video", false);
                    checkRemotePlayback(KaMediaUtils.getAppDir() + File.separator + localFileName);
                }

                if ((this.remotePlayback || StringUtils.isNullOrEmpty(this.fileName)) && !StringUtils.isNullOrEmpty(this.fileId)) {
                    String localFileName = this.fileId + KaMediaUtils.getMediaExtension("video", false);
                    checkRemotePlayback(KaMediaUtils.getAppDir() + File.separator + localFileName);
                }

                if (this.remotePlayback && !StringUtils.isNullOrEmpty(this.fileName)) {
                    KaMediaUtils.setupAppDir(getActivity(), "docs", this.userId);
                    String localFileName = this.fileName + KaMediaUtils.getMediaExtension("video", false);
                    checkRemotePlayback(KaMediaUtils.getAppDir() + File.separator + localFileName);
                }
            }

        } catch (NoExternalStorageException e) {
            e.printStackTrace();
            this.remotePlayback = true;
        } catch (NoWriteAccessException n) {
            n.printStackTrace();
            this.remotePlayback = true;
        }

        // if remote playback, then generate the signed URL & initiate playback
        if (remotePlayback) {
            // Disables the download action for this file while it is being fetched;
            // preparedMediaPlayer enables it again.
            ComponentPlaybackPublisher.publishEnableDisableMediaDownloadEvent(this.fileId, false);

            setDownloadProgressContainerVisibility(View.VISIBLE);
            generateMediaSignedURL();
        } else {
            setDownloadProgressContainerVisibility(View.GONE);
            preparedMediaPlayer();
        }

        // Slides the progress container up from its hidden offset to its resting place over 400
        // ms.
        showPlaybackProgress();
    }

    /**
     * Always stores the absolute path in url, even when the file is missing; an empty file counts
     * as missing, so a zero-length leftover leads to remote playback.
     */
    private void checkRemotePlayback(String filename) {
        File videoFile = new File(filename);
        this.url = videoFile.getAbsolutePath();
        if (videoFile.exists() && videoFile.length() > 0) {
            this.remotePlayback = false;

            KoreLogger.debugLog(LOG_TAG, "initiatePreview()... component exists locally -- url = " + this.url);
        } else {
            KoreLogger.debugLog(LOG_TAG, "initiatePreview()... component does NOT exist locally -- url = "
                    + videoFile.getAbsolutePath());

            this.remotePlayback = true;
        }
    }

    private void preparedMediaPlayer() {
        KoreLogger.debugLog(LOG_TAG, "preparedMediaPlayer()... playing video");

        // allow auto rotation before playing back the video
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // Listeners are attached before the source is set so that the prepare, error and
        // completion callbacks for this source reach this fragment.
        this.videoPlayer.setOnPreparedListener(this);
        this.videoPlayer.setOnErrorListener(this);
        this.videoPlayer.setOnCompletionListener(this);

        if (this.remotePlayback) {
            Uri videoURI = Uri.parse(this.url);
            this.videoPlayer.setVideoURI(videoURI);
        } else
            this.videoPlayer.setVideoPath(this.url);

        // Re-enables the download action that initiatePreview disabled for remote playback.
        ComponentPlaybackPublisher.publishEnableDisableMediaDownloadEvent(this.fileId, true);

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Forces the bar to its end, since the last timer tick can leave it short of videoLength.
        updatePlaybackProgress(this.videoLength);
        setPlaybackIcon();
        showThumbnail();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // after it.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlaybackProgressContainerVisibility(View.VISIBLE);

        // Milliseconds to whole seconds by integer division; for example a duration of 95,400 ms
        // gives a videoLength of 95.
        this.videoLength = getDuration() / 1000;
        updatePlaybackProgress(0);

        setDownloadProgressContainerVisibility(View.GONE);

        // Runs only after prepare, because seeking and starting need a prepared player.
        autoPlayback(mp);
    }

    private void setVideoThumbnailVisibility(int visibility) {
    }

    private void showThumbnail() {
        setVideoThumbnailVisibility(View.VISIBLE);
        setPlaybackIcon();

        // With no thumbnail URL only the icon is reset.
        if (this.thumbnailUrl == null) {
            return;
        }

        // A string containing "http" is loaded as a URL; anything else is treated as a local file
        // path.
        if (this.thumbnailUrl.contains("http")) {
            Picasso.get().load(this.thumbnailUrl).placeholder(R.mipmap.trim_play).into(this.videoThumbnailTarget);
        } else {
            Picasso.get().load(new File(this.thumbnailUrl)).placeholder(R.mipmap.trim_play).into(this.videoThumbnailTarget);
        }
    }

    /*
     * Event handlers
     */
    public void onEvent(ComponentPlaybackEvents.StopPlayback event) {
        // Stops the video and cancels the timer but keeps the player, unlike onDestroy.
        stopPlaybackAndReleaseTimer();
    }

    /**
     * Delivered on the main thread, so downloadCompleted may touch views and the player directly.
     */
    public void onEventMainThread(ComponentPlaybackEvents.DownloadComplete event) {
        downloadCompleted(event);
    }

    private void processVideo(String mediaSignedURL, String componentId) {
        // generate the filename
        String filename;
        String downloadedVideoPath;
        // url takes the download URL even when the ids do not match and nothing is queued.
        this.url = mediaSignedURL;

        // Case-insensitive match; a null fileId or another component's id queues nothing.
        if ((this.fileId != null) && (this.fileId.equalsIgnoreCase(componentId))) {
            try {
                filename = componentId + KaMediaUtils.getMediaExtension("video", false);
                KaMediaUtils.setupAppDir(getActivity(), "video", this.userId);
                // Downloads into the video directory under fileId plus the video extension, the
                // same path initiatePreview checks in its fileId step, so a later preview finds
                // the local copy.
                downloadedVideoPath = KaMediaUtils.getAppDir() + File.separator + filename;

                if (!StringUtils.isNullOrEmpty(mediaSignedURL)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("downloadUrl", mediaSignedURL);
                    bundle.putString("targetPath", downloadedVideoPath);
                    bundle.putString("fileName", componentId);
                    bundle.putString("mediaType", "video");

                    DownloadTask task = new DownloadTask(getActivity().getApplicationContext(), bundle);
                    // The download runs on the shared worker; its result comes back as a
                    // DownloadComplete event handled by downloadCompleted.
                    DownloadWorker.getInstance().addTask(task);

                    KoreLogger.debugLog(LOG_TAG, "signedMediaUrlReceiver-onReceive()... downloading video");
                } else {
                    KoreLogger.errorLog(LOG_TAG, "initiatePreview()... Error: download error = ");
                }
            } catch (NoWriteAccessException e) {
                KoreLogger.errorLog(LOG_TAG, "initiatePreview()... Error: No write present = ");
            } catch (NoExternalStorageException en) {
                KoreLogger.errorLog(LOG_TAG, "initiatePreview()... Error: No external storage = ");
            }
        }
    }

    private void downloadCompleted(ComponentPlaybackEvents.DownloadComplete event) {
        String mediaType = event.getMediaType();
        String componentId = event.getComponentId();

        // Completion events for other components are ignored, matched case-insensitively on
        // fileId.
        if (this.fileId == null || !this.fileId.equalsIgnoreCase(componentId)) {
            return;
        }

        if ("downloadStatusFailure".equals(event.getStatus())) {
            // A failed download is logged only while a network connection is available; no retry
            // is started here.
            if (NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
                KoreLogger.errorLog(LOG_TAG, "initiatePreview()... Error: No Network storage present = ");
            }
        }
        else {
            KoreLogger.debugLog(LOG_TAG, "downloadCompleted()... download complete");

            // Switches to the downloaded file and marks playback as local and immediate before
            // preparing the player.
            this.url = event.getDownloadedFilePath();
            this.remotePlayback = false;
            this.immediatePlayback = true;

            preparedMediaPlayer();
        }
    }

    private void generateMediaSignedURL() {
        // Offline, only the download progress bar is hidden and nothing is queued.
        if (!NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
            setDownloadProgressBarVisibility(View.GONE);
            return;
        }

        // An already-queued task for this fileId only gets the preparing spinner, so repeated taps
        // do not add duplicate downloads.
        if (DownloadWorker.getInstance().isTaskInQueue(this.fileId)) {
            setDownloadPrepareProgressBarVisibility(View.VISIBLE);
            return;
        }
        setDownloadPrepareProgressBarVisibility(View.VISIBLE);

        // Portrait is locked during download; preparedMediaPlayer later allows full-sensor
        // rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Passes mediaURL as the download URL for this fileId.
        processVideo(mediaURL, this.fileId);
    }

    /*
     * Video playback
     */
    private void autoPlayback(MediaPlayer mp) {
        // A saved position is honoured by seeking first and starting only when the seek completes;
        // for example seekPointer 42,000 resumes at 42 s.
        if (this.seekPointer > 0) {
            this.videoPlayer.seekTo(this.seekPointer);
            // The listener is set on the prepared MediaPlayer while the seek goes through
            // VideoView, which drives that player.
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // startPlayback runs before seekPointer is reset, so a timer created now
                    // receives the resumed position.
                    startPlayback();
                    // Removing the listener keeps later user seeks from restarting playback.
                    mp.setOnSeekCompleteListener(null);
                    seekPointer = 0;
                    setPlaybackProgressContainerVisibility(View.VISIBLE);
                }
            });
        } else {
            startPlayback();
        }

        // Cleared right away, even while a seek is still pending.
        this.immediatePlayback = false;
    }

    private void startPlayback() {
        this.videoPlayer.requestFocus();
        this.videoPlayer.start();
        // Creates the timer on first start or after a release, otherwise resumes the paused one.
        startTimer();
        setPlaybackIcon();
    }

    /**
     * Pauses without recording the position, unlike the onPause path.
     */
    public void pausePlayback() {
        pausePlayback(false);
    }

    public void pausePlayback(boolean pausing) {
        if (isPlaying()) {
            // Only the lifecycle pause records the position, so a user pause does not change where
            // a recreated fragment resumes.
            if (pausing)
                this.seekPointer = getPlaybackPosition();

            this.videoPlayer.pause();

            pauseTimer();
            setPlaybackIcon();
        }
    }

    private void stopPlayback() {
        // Stops only when playing; focus is cleared in either case.
        if (isPlaying())
            this.videoPlayer.stopPlayback();
        this.videoPlayer.clearFocus();
    }

    private void togglePlayback() {
        if (isPlaying())
            pausePlayback();
        else
            startPlayback();

        setPlaybackIcon();
    }

    /**
     * The icon always reflects the current state: a pause image while playing, a play image
     * otherwise.
     */
    private void setPlaybackIcon() {
        if (isPlaying()) {
            this.playbackIcon.setImageResource(R.mipmap.trim_pause);
        } else {
            this.playbackIcon.setImageResource(R.mipmap.trim_play);
        }
    }

    @Override
    protected void setPlaybackIconVisibility(int visibility) {
        this.playbackIcon.setVisibility(visibility);
    }

    private void setPlaybackProgressContainerVisibility(int visibility) {
        this.playbackProgressContainer.setVisibility(visibility);
    }

    private void stopPlaybackAndReleaseTimer() {
        stopPlayback();
        releaseTimer();
    }

    private void releasePlaybackAndTimer() {
        stopPlayback();
        releaseTimer();
        // Nulled last so stopPlayback above still has a player to stop.
        this.videoPlayer = null;
    }

    /*
     * Getters
     */
    public String getFileId() {
        return this.fileId;
    }

    private int getDuration() {
        return this.videoPlayer.getDuration();
    }

    private int getPlaybackPosition() {
        // Streams that cannot seek forward report 0, so resuming them starts from the beginning.
        return this.videoPlayer.canSeekForward() ? this.videoPlayer.getCurrentPosition() : 0;
    }

    private boolean isPlaying() {
        return this.videoPlayer.isPlaying();
    }

    /**
     * Progress is in seconds, matching videoLength.
     */
    private void updatePlaybackProgress(int progress) {
        this.playbackProgress.setProgress(progress);
    }

    private void showPlaybackProgress() {
        ObjectAnimator.ofFloat(this.playbackProgressContainer, "translationY", PLAYBACK_PG_TRANS_Y, 0.0f).setDuration(400).start();

    }

    private void hidePlaybackProgress() {
        ObjectAnimator.ofFloat(this.playbackProgressContainer, "translationY", 0.0f, PLAYBACK_PG_TRANS_Y).setDuration(400).start();
    }

    private void showHidePlaybackProgress() {
        // A translation of exactly 0 means shown; during the 400 ms slide the value lies in
        // between, so a tap mid-animation counts as hidden and shows the bar again.
        if (this.playbackProgressContainer.getTranslationY() == 0.0f) {
            hidePlaybackProgress();
            setPlaybackIconVisibility(View.GONE);
        } else {
            showPlaybackProgress();
            setPlaybackIconVisibility(View.VISIBLE);
        }
    }

    /*
     * Timer related
     */
    private void createTimer() {
        // Runs for the video length in milliseconds with one tick per second, and passes the
        // current seekPointer.
        this.playbackTimer = new CountDownTimerPausable(this.videoLength * 1000, 1000L, this.seekPointer) {

            @Override
            public void onTick(long l) {
                // Treats l as milliseconds remaining; for example with videoLength 120 and l of
                // 90,500 it sets 90 seconds remaining and progress 30.
                int seconds_remaining = (int) (l / 1000);
                updatePlaybackProgress(videoLength - seconds_remaining);

                // update the textview
                playbackProgressTime.setText("00"); //TODO: Parse playback duration & display
            }

            @Override
            public void onFinish() {
                updatePlaybackProgress(videoLength);
                playbackProgressTime.setText("00"); //TODO: Parse playback duration & display
                // Releasing here lets the next startTimer build a fresh timer instead of
                // restarting a finished one.
                releaseTimer();
            }
        };
    }

    private void startTimer() {
        if (this.playbackTimer == null)
            createTimer();

        this.playbackTimer.start();
    }

    private void pauseTimer() {
        if (this.playbackTimer != null)
            this.playbackTimer.pause();
    }

    private void releaseTimer() {
        if (this.playbackTimer != null) {
            // Cancelled before being dropped so no further ticks update the views.
            this.playbackTimer.cancel();
            this.playbackTimer = null;
        }
    }
}
