/*
 * Abstract base for playback fragments that manages a file's download controls: a "preparing"
 * spinner, a circular percentage bar with a cancel button, and a start button, all in one
 * container that is shown opposite to the subclass's playback icon. Download events from the event
 * bus arrive on the main thread and move the controls between three states: preparing, downloading
 * with a percentage, and idle with the start button. Nothing here assigns the view fields, so they
 * must be bound before any of these methods or event callbacks run.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.events.ComponentPlaybackEvents;
import com.cynovik.ai.koreassistant.views.CircularProgressBar;

public abstract class KaPlayBackFragment extends KaBaseFragment {
    protected String url;
    protected String fileId;
    protected String userId;
    protected Handler handler = new Handler();

    CircularProgressBar mDownloadProgress;
    TextView mFileNotAvailTv;
    RelativeLayout mDownloadProgressContainer;
    ImageView downloadStartBtn, downloadCancelBtn;
    ProgressBar downloadPrepareProgress;

    /**
     * On the first update after the bar was GONE, this swaps the spinner for the bar. For example,
     * 5% arriving while preparing hides the spinner, shows the bar and cancel button, hides start,
     * then sets 5.
     */
    private void updateDownloadProgress(int percentage) {
        if (mDownloadProgress.getVisibility() == View.GONE) {
            setDownloadPrepareProgressBarVisibility(View.GONE);
            setDownloadProgressBarVisibility(View.VISIBLE);
        }
        mDownloadProgress.setProgress(percentage);
    }

    /**
     * The cancel button follows the bar, and the start button takes the opposite state, so exactly
     * one of start or bar+cancel is shown.
     */
    void setDownloadProgressBarVisibility(int visibility) {
        mDownloadProgress.setVisibility(visibility);
        downloadCancelBtn.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            downloadStartBtn.setVisibility(View.GONE);
        } else {
            downloadStartBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hiding the container resets the bar to 0. Because updateDownloadProgress makes a GONE bar
     * visible, the bar and cancel button are already visible the next time the container is shown.
     */
    void setDownloadProgressContainerVisibility(int visibility) {
        mDownloadProgressContainer.setVisibility(visibility);
        if (visibility == View.GONE) {
            updateDownloadProgress(0);
            setPlaybackIconVisibility(View.VISIBLE);
        } else {
            setPlaybackIconVisibility(View.GONE);
        }
    }

    protected abstract void setPlaybackIconVisibility(int visibility);

    /**
     * Only VISIBLE touches the other controls. GONE hides just the spinner and leaves the caller
     * to choose which controls replace it.
     */
    void setDownloadPrepareProgressBarVisibility(int visibility) {
        downloadPrepareProgress.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mDownloadProgress.setVisibility(View.GONE);
            downloadCancelBtn.setVisibility(View.GONE);
            downloadStartBtn.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ComponentPlaybackEvents.UpdateDownloadProgress event) {
        // Events carry a file name that is compared to fileId, ignoring case, so updates for other
        // files don't move this bar.
        if (!event.getFileName().equalsIgnoreCase(fileId)) {
            return;
        }
        updateDownloadProgress(event.getPercentage());
    }

    /**
     * An abort is not filtered by file, and it returns the controls to the idle start-button
     * state.
     */
    public void onEventMainThread(ComponentPlaybackEvents.DownloadAborted event) {
        setDownloadPrepareProgressBarVisibility(View.GONE);
        setDownloadProgressBarVisibility(View.GONE);
    }

    public void onEventMainThread(ComponentPlaybackEvents.DownloadBegin event) {
        setDownloadPrepareProgressBarVisibility(View.GONE);
        setDownloadProgressBarVisibility(View.VISIBLE);
    }
}
