/*
 * Builds a centered dialog from a fixed layout with a title, an optional description, up to three
 * buttons and a content holder that each subclass fills through getView(). The constructors only
 * store texts and colors; onCreate inflates the layout, copies those values into the views via
 * populateBasicView, adds the subclass view, then routes every button click to onClick. Texts and
 * colors must therefore be set before the dialog is first shown, because only populateBasicView
 * moves them onto the views. Left and right clicks go to the abstract handlers, and any other
 * click, including the center button, dismisses the dialog.
 */
package com.cynovik.ai.koreassistant.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.utils.StringUtils;

import kore.botssdk.utils.KaFontUtils;

public abstract class BaseCustomDialog extends Dialog implements View.OnClickListener{

    public TextView titleTextView;
    protected String dialogTitle;
    protected String dialogDesc;
    protected String leftButtonText;
    protected String rightButtonText;
    protected String centerButtonText;
    public TextView descTextView;
    public Button btnRight;
    public Button btnLeft;
    public Button btnCenter;
    private FrameLayout contentHolder;
    private View separator;
    private int rightButtonColor;
    private int leftButtonColor;

    /**
     * Every other constructor chains here. The title feature is removed before any content is set,
     * as Android requires, and the transparent window background lets the layout's own shape show
     * through.
     */
    public BaseCustomDialog(Context context){
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));



    }

    public BaseCustomDialog(Context context, String title ,String leftButtonText ,
                       String rightButtonText ){
        this(context);

        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.dialogTitle = title;

    }


    public BaseCustomDialog(Context context, String title ,String desc, String leftButtonText ,
                       String rightButtonText, boolean hasDesc ){
        this(context);

        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.dialogTitle = title;
        this.dialogDesc = desc;


    }

    public BaseCustomDialog(Context context, String headText ,String leftButtonText ,
                       String rightButtonText,String centerButtonText  ){
        this(context);

        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.centerButtonText = centerButtonText;
        this.dialogTitle = headText;

    }



    public BaseCustomDialog(Context context , String leftButtonText ,
                       String rightButtonText ){
        this(context);
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
    }

    /**
     * A color of 0 counts as unset, because populateBasicView skips it, so a fully transparent
     * color cannot be applied this way.
     */
    public BaseCustomDialog(Context context, String title ,String leftButtonText ,
                       String rightButtonText ,int leftButtonTextColor ,int rightButtonTextColor
                       ){
        this(context);

        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.dialogTitle = title;

        this.rightButtonColor = rightButtonTextColor;
        this.leftButtonColor = leftButtonTextColor;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ka_custom_dialog_layout);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        btnCenter = findViewById(R.id.btnCenter);
        titleTextView = findViewById(R.id.custom_dialog_title);
        descTextView = findViewById(R.id.custom_dialog_desc);
        contentHolder = findViewById(R.id.content_holder_layout);
        separator = findViewById(R.id.button_separator1);
        getWindow().getAttributes().windowAnimations = R.style.KaDialogScaleAnimation;
        populateBasicView();
        // getView() runs after the basic views are filled, and its result is added under the title
        // and text area on each onCreate.
        contentHolder.addView(getView());
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnCenter.setOnClickListener(this);
        KaFontUtils.applyCustomFont(getContext(), findViewById(R.id.lLayoutContainer));
    }

    /**
     * Only stores the field; it reaches the screen only when populateBasicView next runs.
     */
    public  void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public  void populateBasicView() {

        titleTextView.setText(dialogTitle);
        // With no description, the view keeps whatever visibility the layout gives it.
        if(dialogDesc !=null){
            descTextView.setText(dialogDesc);
            descTextView.setVisibility(View.VISIBLE);
        }
        // A null left text removes the button entirely, while the right button is always kept.
        if(leftButtonText == null){
            btnLeft.setVisibility(View.GONE);
        }else {
            btnLeft.setText(leftButtonText);
        }
        btnRight.setText(rightButtonText);
        // The center button and its separator appear only for non-empty text, so null and "" both
        // leave them hidden.
        if(!StringUtils.isNullOrEmpty(centerButtonText)){
            btnCenter.setText(centerButtonText);
            btnCenter.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }
        if(leftButtonColor!=0){
            btnLeft.setTextColor(leftButtonColor);
        }
        if(rightButtonColor!=0){
            btnRight.setTextColor(rightButtonColor);
        }
    }

    public abstract void onLeftButtonClick() ;

    public abstract  void onRightButtonClick() ;


    public abstract View getView();

    @Override
    public void onClick(View v) {
        // Only the left and right IDs have handlers; the center button falls through to dismiss().
        int i = v.getId();
       if (i == R.id.btnLeft) {
            onLeftButtonClick();
        } else if (i == R.id.btnRight) {
            onRightButtonClick();
        } else {
            dismiss();
        }
    }
}
