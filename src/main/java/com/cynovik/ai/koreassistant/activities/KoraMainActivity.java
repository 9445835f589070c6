package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.View;

import com.cynovik.ai.koreassistant.models.PanelBaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.InvokeGenericWebViewInterface;
import kore.botssdk.models.FormActionTemplate;
import kore.botssdk.speech.GoogleVoiceTypingDisabledException;

/**
 * The main screen, where the user chats with the assistant.
 */
public class KoraMainActivity extends KaAppCompatActivity implements ComposeFooterInterface, InvokeGenericWebViewInterface {

    public void hideKeyboard(View view) {
    }

    public void showAudioPanel() throws GoogleVoiceTypingDisabledException {
    }

    public void hideAudioSheet() {
    }

    public void hideBottomSheet() {
    }

    public void launchBottomSheetDialog() {
    }

    @Override
    public void onSendClick(String message, boolean isFromUtterance) {
    }

    public void sendAttachment(String message, ArrayList<HashMap<String, String>> attachments) {
    }

    public void sendImage(String filePath, String fileName, String thumbnailPath) {
    }

    public void mediaAttachment(HashMap<String, String> attachment) {
    }

    public void onPanelClicked(PanelBaseModel model, boolean isFirstLaunch, boolean isFromPresence) {
    }

    public boolean getBottomSheetState() {
        return false;
    }

    public boolean isTryNowOverlayGoingOn() {
        return false;
    }

    @Override
    public void launchActivityWithBundle(String type, Bundle payload) {
    }

    @Override
    public void showAfterOnboard(boolean isSkipped) {
    }

    @Override
    public void onFormActionButtonClicked(FormActionTemplate formActionTemplate) {
    }
}
