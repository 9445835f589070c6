package com.cynovik.ai.koreassistant.views;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.cynovik.ai.koreassistant.activities.KoraMainActivity;

/**
 * Holds one shared dialog for the whole process; each call reuses it and overwrites its title,
 * message and both buttons.
 */
public class AlertDialogManager {

    static AlertDialog alertDialog;

    public static void showAlertDialog(KoraMainActivity context, String message,
                                       final TimeZoneAlertInterface alertInterface) {

        // The dialog is rebuilt whenever the calling activity differs from the one it was built
        // with, so it is always shown on the current caller's window.
        if(alertDialog == null || alertDialog.getOwnerActivity() != context){
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setOwnerActivity(context);
        }

        // Setting Dialog Title
        alertDialog.setTitle("Time zone change detected!");

        // Setting Dialog Message
        alertDialog.setMessage(message);


        // Setting Update Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertInterface.update();
                dialog.dismiss();
            }
        });



        // Setting neverMind Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Never mind", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertInterface.neverMind();
                dialog.dismiss();
            }
        });



        // Not cancelable, so back or an outside tap cannot close it; the user must pick one of the
        // two buttons.
        alertDialog.setCancelable(false);
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Returns false until the first showAlertDialog call has created the dialog.
     */
    public static boolean isShowing() {
        if(alertDialog == null){
            return false;
        }
        return alertDialog.isShowing();
    }
}
