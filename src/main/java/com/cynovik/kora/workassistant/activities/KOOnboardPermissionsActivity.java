/*
 * Shows a permissions screen whose continue button asks for the contacts, microphone and both
 * location permissions in one request. When the answer to that request arrives, the activity
 * returns RESULT_OK and closes, whatever was granted.
 */
package com.cynovik.kora.workassistant.activities;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.kora.workassistant.R;

/**
 * Asks, before an enterprise sign-in, for the permissions the assistant works with: contacts,
 * microphone and location. Whatever the user answers, it returns RESULT_OK with the extras it was
 * started with, so the sign-in goes on.
 */
public class KOOnboardPermissionsActivity extends KaAppCompatActivity {
    /**
     * Identifies this screen's request in onRequestPermissionsResult; results carrying any other
     * code leave the activity open.
     */
    private static final int REQ_CODE_PERMISSIONS = 9790;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission; it never
     * prompts the user.
     */
    public static int getPermissionStatus(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ko_onboard_permissions);
        findViewById(R.id.permissionsContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KaPermissionsHelper.requestForPermission(KOOnboardPermissionsActivity.this, REQ_CODE_PERMISSIONS, PERMISSIONS);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_PERMISSIONS) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
