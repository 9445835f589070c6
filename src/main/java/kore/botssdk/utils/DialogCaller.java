package kore.botssdk.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kore.botssdk.R;

/**
 * Asks the user to confirm that a sentence goes to the assistant rather than to the skill the
 * chat is in; title names what it is about, when there is something to name.
 */
public class DialogCaller {

    public static void showDialog(Context context, String title, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(R.string.ask_assistant_confirm)
                .setPositiveButton(R.string.yes, onConfirm)
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
