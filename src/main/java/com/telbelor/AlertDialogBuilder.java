package com.telbelor;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertDialogBuilder
{
    /** A dialog with a title, a message and one button that closes it. */
    public static void operationFailedDialog(Activity activity, String title, String message, String button)
    {
        // Callers reach this on the UI thread; PurchaseController posts it through runOnUiThread
        // for that reason.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(button, null)
                .show();
    }
}
