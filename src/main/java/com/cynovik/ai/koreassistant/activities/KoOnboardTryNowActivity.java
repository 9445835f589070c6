/*
 * Shows the onboarding splash title and description in a dialog as soon as the activity is
 * created, then hands control back to the caller through a result Intent. The dialog's next button
 * and the skip button both call skipAction(false), while the try-now button calls
 * skipAction(true); the flag decides which marker extra the result carries. Back press is
 * swallowed and the dialog cannot be cancelled, so leaving goes through skipAction, which sets
 * RESULT_OK and finishes.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.OnboardTryNowAdapterNew;
import com.cynovik.ai.koreassistant.net.OnboardingTextsRes;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;

public class KoOnboardTryNowActivity extends KaAppCompatActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private LinearLayout  llPagerDots;
    private ImageView[] ivArrayDotsPager;
    private OnboardTryNowAdapterNew mCustomPagerAdapter;
    private View btn_skip,btn_try_now;
    TextView my_spinner;
    private UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_now_layout);

        userData = UserDataManager.getUserData();

        showCustomDialog();

    }

    /**
     * Builds, fills and shows a modal dialog whose next button is the only control that closes it.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this, R.style.my_theme_dialog);
        View view = getLayoutInflater().inflate(R.layout.custom_alert_layout,null);
        dialog.setContentView(view);
        dialog.setTitle(null);
        // KaUtility.onboardingTextsRes is a shared static that may be null, so each level (texts,
        // splash, title or desc) is checked and an empty string is shown when any level is
        // missing.
        OnboardingTextsRes onboardingTextsRes = KaUtility.onboardingTextsRes;
        ((TextView)view.findViewById(R.id.tv_name)).setText((onboardingTextsRes!=null&&onboardingTextsRes.getSplash()!=null&&onboardingTextsRes.getSplash().getTitle()!=null)?onboardingTextsRes.getSplash().getTitle():"");
        ((TextView)view.findViewById(R.id.description)).setText((onboardingTextsRes!=null&&onboardingTextsRes.getSplash()!=null&&onboardingTextsRes.getSplash().getDesc()!=null)?onboardingTextsRes.getSplash().getDesc():"");
        view.findViewById(R.id.next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isFinishing check keeps a late tap from dismissing the dialog and setting a
                // result on an activity that is already finishing.
                if (!isFinishing() && dialog != null) {
                    dialog.dismiss();
                    skipAction(false);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window == null) {
            KoreLogger.errorLog(LOG_TAG, "showCreatePostOrChooseTemplateSheet() dialog.getWindow() is null");
            return;
        }
        // The animation style is set on the window attributes before show(), so it applies to the
        // dialog's appearance.
        window.getAttributes().windowAnimations = R.style.customDialogAnimation;
        // With both outside touches and the back key disabled, the dialog stays up until
        // next_button is tapped.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // disable back press
    }

    private void setupPagerIndidcatorDots() {
        ivArrayDotsPager = new ImageView[mCustomPagerAdapter.getCount()];
        for (int i = 0; i < ivArrayDotsPager.length; i++) {
            ivArrayDotsPager[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(5, 0, 5, 0);
            ivArrayDotsPager[i].setLayoutParams(params);
            ivArrayDotsPager[i].setImageResource(R.drawable.unselected_video);
            ivArrayDotsPager[i].setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    ((ImageView)v).setAlpha(1f);
                }
            });
            llPagerDots.addView(ivArrayDotsPager[i]);
            llPagerDots.bringToFront();
        }
    }

    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < ivArrayDotsPager.length; i++) {
                ivArrayDotsPager[i].setImageResource(R.drawable.unselected_video);
            }
            ivArrayDotsPager[position].setImageResource(R.drawable.selected_video);
            if(mViewPager.getChildAt(position) != null) {
                ((OnboardTryNowAdapterNew.ViewHolder) mViewPager.getChildAt(position).getTag()).playFirstVideo();
            }
        }
    };

    /**
     * Sets the result Intent for the caller: flag true marks a try-now choice with
     * onboard_try_now_post_data, and false marks a skip with skip_clicked.
     */
    private void skipAction(boolean flag) {
        Intent intent = new Intent(getApplicationContext(), KoraMainActivity.class);
        intent.putExtra("showPic", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("should_show_home", false);
        // containsKey tests only whether the extra is present, so shortcut_category and the
        // is_from_shortcuts value are forwarded even when is_from_shortcuts is false.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_shortcuts")) {
            intent.putExtra("shortcut_category", getIntent().getStringExtra("shortcut_category"));
            intent.putExtra("is_from_shortcuts", getIntent().getBooleanExtra("is_from_shortcuts",false));
        }
        intent.putExtra("init_required", false);
        if(flag) {
            intent.putExtra("onboard_try_now_post_data", true);
        }else {
            intent.putExtra("skip_clicked", true);
        }
        // setResult must come before finish() for the caller to receive RESULT_OK with this
        // Intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Views other than the two buttons fall through without any action.
        switch (v.getId()) {

            case R.id.btn_try_now:
                skipAction(true);
                break;
            case R.id.btn_skip:
                skipAction(false);
                break;
        }
    }


}
