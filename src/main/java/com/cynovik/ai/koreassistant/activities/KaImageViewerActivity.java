/*
 * Shows an image full screen by placing a KaImageViewerFragment in a black FrameLayout built in
 * code, handing it the launching intent's extras as its arguments. Any touch that reaches the
 * activity closes it.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.fragments.KaImageViewerFragment;
import com.cynovik.korelib.utils.KoreLogger;

public class KaImageViewerActivity extends KaAppCompatActivity {
    private final String LOG_TAG = this.getClass().getSimpleName();
    private FragmentManager manager;
    private FragmentTransaction fragmentTransaction;
    private KaImageViewerFragment imageViewerFragment;
    private String fileName=null;
    private String fileId=null;
    private String userId=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(prepareLayout());
        imageViewerFragment = new KaImageViewerFragment();
        // This has to run before the transaction is committed, so the arguments are set before the
        // fragment is added.
        processBundleParameters();
        manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.imageViewerFrameLayoutId,
                imageViewerFragment,"image_viewer_fragment");
        fragmentTransaction.commit();
    }

    private void processBundleParameters(){
        Bundle bundle = getIntent().getExtras();
        // Without extras the fragment is added with no arguments.
        if(null != bundle){
            fileName = bundle.getString("fileName");
            fileId = bundle.getString("fileId");
            userId = bundle.getString("userId");
            KoreLogger.debugLog(LOG_TAG,"fileName is"+fileName);
            KoreLogger.debugLog(LOG_TAG,"fileID is"+fileId);
            // The whole extras bundle is passed on unchanged, so the fragment reads the same keys
            // itself.
            imageViewerFragment.setArguments(bundle);
        }
    }
    private View prepareLayout(){
        KoreLogger.debugLog(LOG_TAG,"About to prepare layout");
        FrameLayout frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        // The id lets the fragment transaction find this view as its container, because the layout
        // is not inflated from XML.
        frameLayout.setId(R.id.imageViewerFrameLayoutId);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.txtFontBlack));
        KoreLogger.debugLog(LOG_TAG,"End to prepare layout");
        return frameLayout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only gets touches that its views do not consume, and it closes on the first
        // one, including the initial ACTION_DOWN.
        finish();
        return false;
    }
}
