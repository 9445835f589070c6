/*
 * Plays a video full screen by hosting KaVideoPlayBackFragment in a black FrameLayout built in
 * code. Any intent extras become the fragment's arguments.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.KaVideoPlayBackFragment;
import com.cynovik.korelib.utils.KoreLogger;

public class KaVideoPlayBackActivity extends KaAppCompatActivity {
    private final String LOG_TAG = getClass().getSimpleName();
    private FragmentTransaction fragmentTransaction;
    private FragmentManager manager;
    KaVideoPlayBackFragment videoPlayBackFragment;
    private String fileName = null;
    private String fileId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is built in code, and its id is the target of the fragment replace below.
        setContentView(prepareLayout());
        videoPlayBackFragment = new KaVideoPlayBackFragment();
        // Must come after the fragment is created and before the commit, because it sets the
        // fragment's arguments.
        processBundleParameters();
        manager = this.getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        // Replaces any fragment already in the container and tags the new one
        // "video_viewer_fragment".
        fragmentTransaction.replace(R.id.imageViewerFrameLayoutId, videoPlayBackFragment, "video_viewer_fragment");
        fragmentTransaction.commit();
    }

    /**
     * This method extracts the parameters passed in the Bundle and assigns to variables to be used for
     * further processing by other methods
     */
    private void processBundleParameters() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            fileName = params.getString("fileName");
            fileId = params.getString("fileId");
            KoreLogger.debugLog(LOG_TAG, "fileName is" + fileName);
            KoreLogger.debugLog(LOG_TAG, "fileID is" + fileId);
            // Arguments are set only when extras exist; otherwise the fragment gets none.
            videoPlayBackFragment.setArguments(params);
        }
    }

    /**
     * Builds the full-screen container that hosts the video playback fragment.
     */
    private View prepareLayout() {
        KoreLogger.debugLog(LOG_TAG, "About to prepare VIDEO layout");
        FrameLayout contentFrameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        contentFrameLayout.setId(R.id.imageViewerFrameLayoutId);
        contentFrameLayout.setBackgroundColor(getResources().getColor(R.color.txtFontBlack));
        KoreLogger.debugLog(LOG_TAG, "End to prepare VIDEO layout");
        return contentFrameLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false means the activity does not consume touch events that reach it.
        return false;
    }
}
