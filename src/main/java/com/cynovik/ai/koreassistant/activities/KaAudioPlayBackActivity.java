/*
 * Shows KaAudioPlayBackFragment inside a full-screen white FrameLayout built in code instead of
 * inflated from XML. onCreate builds the container first so that its id exists, then creates the
 * fragment. It passes the launching intent's extras to the fragment as arguments and then swaps
 * the fragment into the container under the tag "audio_viewer_fragment".
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.KaAudioPlayBackFragment;
import com.cynovik.korelib.utils.KoreLogger;

public class KaAudioPlayBackActivity extends KaAppCompatActivity {

    private final String LOG_TAG = this.getClass().getSimpleName();
    KaAudioPlayBackFragment audioPlayBackFragment;

    private FragmentManager manager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Read from the extras here only for debug logging; the fragment receives them through its
     * arguments bundle.
     */
    private String fileName = null;
    private String fileId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(prepareLayout());
        audioPlayBackFragment = new KaAudioPlayBackFragment();

        // Must run after the fragment is created, since it sets the fragment's arguments, and
        // before the transaction adds it.
        processBundleParameters();
        manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.imageViewerFrameLayoutId, audioPlayBackFragment, "audio_viewer_fragment");
        fragmentTransaction.commit();
    }

    private void processBundleParameters() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fileName = bundle.getString("fileName");
            fileId = bundle.getString("fileId");
            KoreLogger.debugLog(LOG_TAG, "fileName is" + fileName);
            KoreLogger.debugLog(LOG_TAG, "fileID is" + fileId);
            // The whole extras bundle is handed over, so the fragment sees the same keys,
            // including fileName and fileId.
            audioPlayBackFragment.setArguments(bundle);
        }


    }

    private View prepareLayout() {
        KoreLogger.debugLog(LOG_TAG, "About to prepare AUDIO layout");
        FrameLayout mainLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lpView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lpView.setMargins(0, 0, 0, 0);
        // This id matches the container targeted by the replace transaction in onCreate.
        mainLayout.setId(R.id.imageViewerFrameLayoutId);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        KoreLogger.debugLog(LOG_TAG, "End to prepare AUDIO layout");
        return mainLayout;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }
}
