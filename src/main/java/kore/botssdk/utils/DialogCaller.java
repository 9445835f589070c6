package kore.botssdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm an action; the listener runs on Yes.
 */
public class DialogCaller {

    public static void showDialog(Context context, String message, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(context)
                .setMessage(message != null ? message : "Are you sure?")
                .setPositiveButton("Yes", onYes)
                .setNegativeButton("No", null)
                .show();
    }
}
