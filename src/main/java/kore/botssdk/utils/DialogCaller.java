package kore.botssdk.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kore.botssdk.R;

/**
 * Asks the user to confirm an action that goes to the other assistant; the listener runs on yes.
 */
public class DialogCaller {
    public static void showDialog(Context context, String title, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(R.string.switch_skill_confirm)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
