/*
 * Plays one audio component. It looks for the audio file under the app's audio directory, first by
 * name and then by id, and plays it from disk when a non-empty copy exists. Otherwise it queues a
 * download on the shared DownloadWorker and waits for a matching DownloadComplete event, then
 * prepares the same MediaPlayer from the downloaded path. Preparation is asynchronous, so the
 * duration and any automatic resume come from onPrepared. seekPointer carries the resume position
 * across pauses, saved state and the next prepare. A pausable one-second countdown timer drives
 * the progress wheel and time text while audio plays.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.events.ComponentPlaybackEvents;
import com.cynovik.ai.koreassistant.events.ComponentPlaybackPublisher;
import com.cynovik.ai.koreassistant.media.DownloadTask;
import com.cynovik.ai.koreassistant.media.DownloadWorker;
import com.cynovik.ai.koreassistant.utils.CountDownTimerPausable;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.views.CircularProgressBar;
import com.cynovik.ai.koreassistant.views.KaProgressWheelPlayback;
import com.cynovik.korelib.exceptions.NoExternalStorageException;
import com.cynovik.korelib.exceptions.NoWriteAccessException;
import com.cynovik.korelib.utils.KoreLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

public class KaAudioPlayBackFragment extends KaPlayBackFragment
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener
{
    private final String LOG_TAG = getClass().getSimpleName();
    private static final String KEY_PLAYBACK_SEEK_POINTER = "KeyPlaybackSeekPosition";
    private MediaPlayer mMediaPlayer;

    private KaProgressWheelPlayback mProgressWheel;
    /**
     * Whole seconds, set in onPrepared from the millisecond duration; the timer and progress wheel
     * both use it.
     */
    private int audioLength;

    /**
     * Source the player is prepared from; every checkRemotePlayback call overwrites it, and a
     * finished download replaces it with the downloaded path.
     */
    private String url;
    /**
     * Resume position in milliseconds; zero means start from the beginning.
     */
    private int seekPointer;

    /**
     * Built lazily on first start and kept across pauses; releaseTimer drops it so the next start
     * builds a new one.
     */
    private CountDownTimerPausable playbackTimer;
    private String fileName;
    /**
     * True when the last checked path had no non-empty file, so the audio must be downloaded
     * first.
     */
    private boolean remotePlayback;
    private ImageView playbackIcon;
    /**
     * Read from a "url" argument that newInstance does not put; processAudio queues a download
     * only when it is non-empty.
     */
    private String remoteURL;

    public static KaAudioPlayBackFragment newInstance(String userId, String fileName, String fileId)
    {
        KaAudioPlayBackFragment playbackFragment = new KaAudioPlayBackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("fileName", fileName);
        bundle.putString("fileId", fileId);

        playbackFragment.setArguments(bundle);
        return playbackFragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        userId = bundle.getString("userId");
        fileName = bundle.getString("fileName");
        fileId = bundle.getString("fileId");
        remoteURL = bundle.getString("url");
        // Lets the event methods below receive stop and download-complete events; onDestroy
        // unregisters.
        KoreEventCenter.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = prepareLayout(inflater);
        if (savedInstanceState != null) {
            // Restores the saved position so onPrepared resumes from it.
            seekPointer = savedInstanceState.getInt(KEY_PLAYBACK_SEEK_POINTER);

        }

        initiatePreview();

        return view;
    }

    @Override
    public void onDestroy() {
        KoreEventCenter.unregister(this);
        releasePlaybackAndTimer();
        super.onDestroy();
    }

    @Override
    public void onPause(){
        // Saves the position and pauses the timer before the fragment pauses.
        pausePlayback();
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // pausePlayback and stopPlayback keep seekPointer at the last known position.
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PLAYBACK_SEEK_POINTER, seekPointer);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kaImgViewIconPlay) {
            togglePlayback();
        } else if (id == R.id.ka_download_cancel) {
            // Cancels whatever task the worker is running now, without comparing file ids; does
            // nothing when none is running.
            DownloadTask task = DownloadWorker.getInstance().getCurrentTask();
            if (task == null)
                return;
            task.setCancelled(true);
        } else if (id == R.id.ka_download_start) {
            generateMediaSignedURL();
        }
    }

    /**
     * Returns false so the touch is never consumed; the header/footer toggle is published on each
     * press only while neither download view is showing.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (downloadStartBtn.getVisibility() != View.VISIBLE && mDownloadProgressContainer.getVisibility() != View.VISIBLE ) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    ComponentPlaybackPublisher.publishShowHideHeaderFooterEvent();

            }
            return false;
        }
    };


    private View prepareLayout(LayoutInflater inflater)
    {
        View playbackRootView = inflater.inflate(R.layout.ka_audio_component_playback_layout, null);
        // A new player is created on every layout inflation. Any previous one is released first,
        // and the last one is released in onDestroy.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();

        mProgressWheel = (KaProgressWheelPlayback)  playbackRootView.findViewById(R.id.kaProgressBarRecordAudio);
        mProgressWheel.setText("00:00:00");

        playbackIcon = (ImageView) playbackRootView.findViewById(R.id.kaImgViewIconPlay);
        playbackIcon.setOnClickListener(KaAudioPlayBackFragment.this);

        mDownloadProgressContainer = (RelativeLayout)playbackRootView.findViewById(R.id.ka_audio_download_progress_container);

        mDownloadProgress = (CircularProgressBar)playbackRootView.findViewById(R.id.kaPgBarDownloadProgress);

        downloadCancelBtn = (ImageView)playbackRootView.findViewById(R.id.ka_download_cancel);
        downloadCancelBtn.setOnClickListener(this);

        downloadStartBtn = (ImageView)playbackRootView.findViewById(R.id.ka_download_start);
        downloadStartBtn.setOnClickListener(this);

        downloadPrepareProgress = (ProgressBar)playbackRootView.findViewById(R.id.kaPgBarDownloadPrepare);

        playbackRootView.setFocusableInTouchMode(true);
        playbackRootView.requestFocus();
        playbackRootView.setOnTouchListener(mTouchListener);

        return playbackRootView;

    }

    public void initiatePreview()
    {

        if(getActivity() == null){
            return;
        }

        // While the download button or download progress is showing, the download flow owns this
        // view, so no lookup or prepare is repeated.
        if(downloadStartBtn.getVisibility() == View.VISIBLE || mDownloadProgressContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        // force portrait orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            Bundle extras = getArguments();
            // An explicit file path argument bypasses the name and id lookup.
            if (extras.containsKey("KeyFooterMediaFilePath")) {

                checkRemotePlayback(extras.getString("KeyFooterMediaFilePath"));

            } else {
                // These may throw the storage exceptions caught below, in which case nothing is
                // prepared and no download starts.
                KaMediaUtils.updateExternalStorageState();
                KaMediaUtils.setupAppDir(getActivity(), "audio", userId);

                if (!StringUtils.isNullOrEmpty(fileName)) {
                    String componentName = fileName + KaMediaUtils.getMediaExtension("audio", false);
                    checkRemotePlayback(KaMediaUtils.getAppDir() + File.separator + componentName);
                }
                // remotePlayback was just set by the name check, if a name was given. The id-based
                // path is tried when no name is given or nothing usable exists under the name.
                if ((remotePlayback || StringUtils.isNullOrEmpty(fileName)) && !StringUtils.isNullOrEmpty(fileId)) {
                    // For example, with "rec1" missing but the file for id "abc" present, the name
                    // check sets remotePlayback true and this check sets it back to false, so
                    // playback is local.
                    String componentId =   fileId + KaMediaUtils.getMediaExtension("audio", false);
                    checkRemotePlayback(KaMediaUtils.getAppDir() + File.separator + componentId);
                }
            }

        } catch (NoExternalStorageException exception) {
            exception.printStackTrace();
            return;
        } catch (NoWriteAccessException exception) {
            exception.printStackTrace();
            return;
        }

        // remotePlayback is still false when both fileName and fileId are empty. In that case the
        // player is prepared from whatever url holds.
        if (remotePlayback) {
            // Download controls for this id are disabled while downloading; preparedMediaPlayer
            // publishes the enable event afterwards.
            ComponentPlaybackPublisher.publishEnableDisableMediaDownloadEvent(fileId, false);
            setDownloadProgressContainerVisibility(View.VISIBLE);
            generateMediaSignedURL();
        } else {
            setDownloadProgressContainerVisibility(View.GONE);
            preparedMediaPlayer();
        }
    }

    /**
     * Offline, only the download progress bar is hidden and nothing is queued. If the worker
     * already holds a task for this id, only the prepare spinner is shown, so the file is not
     * queued twice.
     */
    private void generateMediaSignedURL() {
        if(!NetworkUtility.isNetworkConnectionAvailable(getActivity())){
            setDownloadProgressBarVisibility(View.GONE);
            return;
        }
        if (DownloadWorker.getInstance().isTaskInQueue(fileId)) {
            setDownloadPrepareProgressBarVisibility(View.VISIBLE);
        } else {
            setDownloadPrepareProgressBarVisibility(View.VISIBLE);
            processAudio(remoteURL, fileId);
        }
    }

    private void processAudio(final String downloadUrl, final String componentId) {
        // Ignores any id other than this fragment's own, compared case-insensitively.
        if (fileId == null || !fileId.equalsIgnoreCase(componentId))
            return;

            try {
                String componentName = componentId + KaMediaUtils.getMediaExtension("audio", false);
                KaMediaUtils.setupAppDir(getActivity(), "audio", userId);
                // Uses the same id-plus-extension name as the id lookup in initiatePreview, so a
                // later lookup finds the finished file.
                String targetPath = KaMediaUtils.getAppDir() + File.separator + componentName;

                if (!StringUtils.isNullOrEmpty(downloadUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("downloadUrl", downloadUrl);
                    bundle.putString("targetPath", targetPath);
                    bundle.putString("fileName", componentId);
                    bundle.putString("mediaType", "audio");

                    DownloadTask downloadTask = new DownloadTask(getActivity(), bundle);
                    // The result arrives later as a DownloadComplete event handled by
                    // downloadCompleted.
                    DownloadWorker.getInstance().addTask(downloadTask);

                    KoreLogger.debugLog(LOG_TAG, "signedMediaUrlReceiver-onReceive()... component encrypted, downloading");

                } else {
                    KoreLogger.errorLog(LOG_TAG, "initiatePreview()... Error: download error = ");
                }

            } catch (NoWriteAccessException exception) {
                KoreLogger.errorLog(LOG_TAG, "initiatePreview()... Error: No write present = ");
            } catch (NoExternalStorageException exception) {
                KoreLogger.errorLog(LOG_TAG, "initiatePreview()... Error: No external storage = ");
            }
    }

    private void checkRemotePlayback(String filePath)
    {
        File file = new File(filePath);
        url = file.getAbsolutePath();
        // A zero-length file counts as missing, so it leads to a download rather than a local
        // prepare.
        if (file.exists() && file.length() > 0) {
            remotePlayback = false;
            KoreLogger.debugLog(LOG_TAG, "initiatePreview()... component exists locally -- url = " + url);
        } else {
            KoreLogger.debugLog(LOG_TAG, "initiatePreview()... component does NOT exist locally -- url = " + file.getAbsolutePath());
            remotePlayback = true;
        }
    }

    private void preparedMediaPlayer()
    {
        KoreLogger.debugLog(LOG_TAG, "preparedMediaPlayer()... Creating player");
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);

        try {
            if (remotePlayback) {
                Uri u = Uri.parse(url);
                // reset returns the player to idle so it can take a new source even if it was
                // prepared before, such as after a download completes.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(getActivity(), u);
                mMediaPlayer.prepareAsync();
            } else {
                FileInputStream fileInputStream = new FileInputStream(url);
                try {
                    mMediaPlayer.reset();
                    // MediaPlayer allows the descriptor to be closed as soon as setDataSource
                    // returns, so closing in finally does not affect preparation.
                    mMediaPlayer.setDataSource(fileInputStream.getFD());
                    mMediaPlayer.prepareAsync();
                } finally {
                    fileInputStream.close();
                }
            }

        } catch (IOException e) {
            // On failure only the trace is printed; onPrepared does not run, so no duration is
            // shown.
            e.printStackTrace();
        }

        // Published whether or not setup succeeded.
        ComponentPlaybackPublisher.publishEnableDisableMediaDownloadEvent(fileId, true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releasing the timer makes the next start build a fresh countdown.
        resetProgressWheel();
        releaseTimer();
        setPlaybackIcon();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // For example, 65400 ms gives 65 through integer division.
        audioLength = getDuration() / 1000;
        setDownloadProgressContainerVisibility(View.GONE);

        // A nonzero seekPointer starts playback automatically at that position; otherwise the
        // wheel shows the full length and waits for a tap.
        if (seekPointer > 0) {
            startSeekToPlayback();
        } else {
            resetProgressWheel();
            setPlaybackIcon();
        }
    }

    private void resetProgressWheel()
    {
        mProgressWheel.setProgress(0, 0);
        mProgressWheel.setText(Utils.getMediaLength(audioLength));
    }

    public void onEvent(ComponentPlaybackEvents.StopPlayback stopPlaybackEvent){
        stopPlaybackAndReleaseTimer();
    }

    /**
     * Runs on the main thread because downloadCompleted touches views and the player.
     */
    public void onEventMainThread(ComponentPlaybackEvents.DownloadComplete downloadCompleteEvent) {
        downloadCompleted(downloadCompleteEvent);
    }

    private void downloadCompleted(ComponentPlaybackEvents.DownloadComplete downloadCompleteEvent){

        String fileId = downloadCompleteEvent.getComponentId();
        String mediaType = downloadCompleteEvent.getMediaType();
        // Events for other components are ignored; the local fileId shadows the field here.
        if (this.fileId == null || !this.fileId.equalsIgnoreCase(fileId))
            return;

        // A failed download leaves the download UI as it is and is only logged, and only when a
        // network connection exists.
        if ("downloadStatusFailure".equals(downloadCompleteEvent.getStatus())) {
            if(NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
                Log.d(LOG_TAG, "Download Error");
            }
            return;
        }

        KoreLogger.debugLog(LOG_TAG, "downloadCompleted()... download complete");
        url = downloadCompleteEvent.getDownloadedFilePath();
        // The file is now local, so the player is prepared through the file-descriptor branch.
        remotePlayback = false;
        preparedMediaPlayer();
    }




    private void startPlayback() {
        mMediaPlayer.start();
        // Must run before seekPointer is cleared, since a newly built timer is given seekPointer.
        startTimer();
        seekPointer = 0;
        setPlaybackIcon();
    }

    public void pausePlayback() {
        if (isPlaying()) {
            // Kept in milliseconds so a later start or onPrepared can resume here.
            seekPointer = getCurrentPosition();
            mMediaPlayer.pause();
            pauseTimer();
            setPlaybackIcon();
        }
    }

    private void stopPlayback() {
        if (isPlaying()) {
            // The position is saved before pausing so playback can resume there later. Pausing
            // keeps the player prepared, since a stopped player must be prepared again before start().
            seekPointer = getCurrentPosition();
            mMediaPlayer.pause();
        }
    }

    private void releasePlayback()
    {
        stopPlayback();
        mMediaPlayer.release();
        // Player methods below must not be called again until prepareLayout creates a new player.
        mMediaPlayer = null;
    }

    /**
     * seekTo is asynchronous, so playback starts in the seek-complete listener, which stays on the
     * player for later seeks.
     */
    private void startSeekToPlayback() {
        seekTo(seekPointer);
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                startPlayback();
                seekPointer = 0;
            }
        });
    }

    private void togglePlayback() {
        if (isPlaying())
            pausePlayback();
        else
            startPlayback();
    }

    private void setPlaybackIcon() {
        if (isPlaying())
            playbackIcon.setImageResource(R.mipmap.trim_pause_black);
        else
            playbackIcon.setImageResource(R.mipmap.trim_play_black);
    }

    @Override
    protected void setPlaybackIconVisibility(int visibility) {
        playbackIcon.setVisibility(visibility);
    }

    private void stopPlaybackAndReleaseTimer() {
        stopPlayback();
        releaseTimer();
    }

    private void releasePlaybackAndTimer() {
        releasePlayback();
        releaseTimer();
        // The timer is released before the wheel is cleared because its ticks write to the wheel.
        mProgressWheel = null;
    }

    public int getDuration(){
        return mMediaPlayer.getDuration();
    }

    private int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    private void seekTo(int seekPosition) {
        mMediaPlayer.seekTo(seekPosition);
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public String getFileId()
    {
        return fileId;
    }

    private void createTimer(){
        // Runs (audioLength + 1) seconds, ticking once a second. For audioLength 60, each second
        // is 3 units of progress: at 61000 ms left, seconds is 61, progress is 0 and the text gets
        // 60; at 31000 ms left, progress is (61 - 31) × 3 = 90 and the text gets 30.
        playbackTimer = new CountDownTimerPausable((audioLength + 1) * 1000, 1000L, seekPointer) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                float degreesPerSecond = 180.0f / audioLength;
                mProgressWheel.setProgress((int) ((audioLength + 1 - seconds) * degreesPerSecond), 0);
                mProgressWheel.setText(Utils.getMediaLength(seconds - 1));
            }
            @Override
            public void onFinish() {
                resetProgressWheel();
            }
        };
    }

    private void startTimer() {
        // A timer kept by pauseTimer is reused rather than rebuilt.
        if (playbackTimer == null) {
            createTimer();
        }
        playbackTimer.start();
    }

    private void pauseTimer(){
        if (playbackTimer != null) {
            playbackTimer.pause();
        }
    }

    private void releaseTimer()
    {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            // Nulling it makes the next startTimer build a new timer from the current seekPointer.
            playbackTimer = null;
        }
    }
}
