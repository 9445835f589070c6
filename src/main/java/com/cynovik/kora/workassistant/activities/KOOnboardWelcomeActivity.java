/*
 * Runs the welcome screen. It types two greeting lines, then after a delay starts a timed
 * slideshow that steps a non-swipeable pager through feature pages. During the first pass a top
 * progress bar fills as the pages advance, and the sign-in button is revealed, which leads on to
 * KOWelcomeActivity. A Timer thread schedules each step, a main-thread Handler performs it, and
 * onDestroy cancels the timer. The curPosition and oneCycleComplete fields persist between ticks.
 */
package com.cynovik.kora.workassistant.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.utils.TypeWriter;
import com.cynovik.ai.koreassistant.views.viewutils.MainViewPager;
import com.cynovik.kora.workassistant.R;
import com.cynovik.kora.workassistant.adapters.OnboardPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

import kore.botssdk.utils.KaFontUtils;

public class KOOnboardWelcomeActivity extends KaAppCompatActivity {
    private RelativeLayout rootLayout;
    private Button loginBtn;
    private MainViewPager mViewPager;
    private OnboardPagerAdapter mCustomPagerAdapter;
    private ObjectAnimator progressAnimator;
    private ProgressBar topProgressBar;
    private Animation animSlide,btnAnimation;
    private TypeWriter featuresTV;

    /**
     * Incremented once in onCreate, so the slideshow starts 4000 ms after the screen is created.
     */
    private long waitTime=0;
    /**
     * Loads the shake animation and plays it on the given view; onCreate uses it on tv_haand.
     */
    public void animateView(View view){
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        view.startAnimation(animation);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ko_onboard_welcome_layout);
        rootLayout = findViewById(R.id.onborad_welcome_root_layout);
        KaFontUtils.applyCustomFont(this,rootLayout);
        featureLeftTV = findViewById(R.id.featureLeftTV);
        featureTV = findViewById(R.id.featureTV);
        topProgressBar = findViewById(R.id.topProgressBar);
        tv_haand = findViewById(R.id.tv_haand);
        animateView(tv_haand);
        mCustomPagerAdapter = new OnboardPagerAdapter(this);
        mViewPager =  findViewById(R.id.featureLogoViewPager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // Returning true consumes every touch, so the user cannot swipe and pages change only on
        // timer ticks.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return  true;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes both text arrays by page position, so the adapter must not report more
                // pages than these arrays hold.
                featureLeftTV.setText(featuresLeft[position]);
                featureTV.setText("");
                featureTV.animateText(features[position]);
                featureTV.setCharacterDelay(50);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loginBtn = findViewById(R.id.signin_button);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), KOWelcomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                finish();
            }
        });
        animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);

        btnAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_from_bottom);
        //Typewriter
         TypeWriter welcomeTopTV = findViewById(R.id.onboard_welcome_kora_text_top);
        welcomeTopTV.setText("");
        welcomeTopTV.setCharacterDelay(50);
        welcomeTopTV.animateText("Hello, I’m Kora.");

        // The second line starts typing 1500 ms after the first one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TypeWriter welcomeNextTV = findViewById(R.id.onboard_welcome_next);
                welcomeNextTV.setText("");
                welcomeNextTV.setCharacterDelay(50);
                welcomeNextTV.animateText("Your enterprise stella.");
            }
        },1500);
        waitTime+=4000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createSlideShow();
            }
        },waitTime);
    }

    /**
     * Parallel to featuresLeft: entry i of each together forms the sentence for page i.
     */
    private String[] features
            = {"meetings", "tasks", "knowledge", "learn new skills", "help you search anything"};

    private int[] featuresLogo = {R.drawable.ic_meetings_new, R.drawable.ic_tasks, R.drawable.ic_knowledge, R.drawable.ic_inetgrations, R.drawable.ic_search_icon};
    private String[] featuresLeft
            = {"I can manage your", "I can manage your", "I can manage your", "I can", "I can"};

    TypeWriter featureTV,featureLeftTV;
    View tv_haand;
    private int featureCount = 1;

    int loopStart = 0;
    /**
     * Index of the next page to show; it is post-incremented on each tick and wraps to 0 when it
     * reaches the adapter count.
     */
    private int curPosition = 0;
    /**
     * The first tick selects page 0, which is already current, so no page-change callback fires
     * for it; this fills the texts for that page instead.
     */
    private void initialItemSet(){
        featureLeftTV.setText(featuresLeft[0]);
        featureTV.setText("");
        featureTV.animateText(features[0]);
        featureTV.setCharacterDelay(50);
    }

    private Timer timer;
    /**
     * Set on the first wrap-around; after that, ticks still advance the pager but no longer touch
     * the progress bar.
     */
    private boolean oneCycleComplete;
    /**
     * Animates the bar to position*20 over 300 ms, so position 3 gives 60.
     */
    private void updateTopProgressBar(int position){
        ObjectAnimator animation = ObjectAnimator.ofInt(topProgressBar, "progress", (position * 20));
        animation.setDuration(300); //in milliseconds
        animation.start();
        // Position 2 comes from the second tick, at 3000 ms after the slideshow starts. The check
        // runs only during the first pass, so the button is revealed once.
        if(position == 2){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginBtn.setVisibility(View.VISIBLE);
                    loginBtn.startAnimation(btnAnimation);
                }
            },0);
        }
    }
    private void createSlideShow() {
        // Left within the first seconds, the screen starts no timer that nothing would cancel.
        if (isDestroyed())
            return;
        mViewPager.setVisibility(View.VISIBLE);
        initialItemSet();
        final Handler handler = new Handler();
        // Trace with a count of 5: the ticks show pages 0 to 4 with progress 20 to 100. The sixth
        // tick finds curPosition 5, resets it to 0, sets the flag and shows page 0 again.
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                if (curPosition == mCustomPagerAdapter.getCount()) {
                    curPosition = 0;
                    oneCycleComplete = true;
                }
                if(!oneCycleComplete) {
                    topProgressBar.setVisibility(View.VISIBLE);
                    updateTopProgressBar(curPosition+1);

                }
                mViewPager.setCurrentItem(curPosition++, true);
            }
        };

        // Timer tasks run off the main thread, so each tick is handed to the main-thread handler
        // before it touches views. The first tick comes after 1000 ms, then one every 2000 ms.
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 2000);
        mViewPager.animate();
    }

    @Override
    protected void onDestroy() {
        // The slideshow's timer thread would go on posting to this screen's views.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}
