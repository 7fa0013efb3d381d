/*
 * Gives every screen one app-wide progress dialog and a helper for alert dialogs whose buttons
 * report back through the nested DialogInterface. The progress dialog lives in a static field, so
 * showProgressDialog and dismissProgressDialog can be called from any screen or fragment. Each
 * request that calls show needs a matching dismiss on both its success path and its error path.
 * Other classes read and write setting as a plain static int.
 */
package com.zenrero;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: one progress dialog shared by all screens, and a simple message
 * dialog.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 1 makes PhonecallReceiver try to end a ringing call. MainActivity's menu sets it and
     * MyApplication reads it back from preferences.
     */
    public static int setting = 0;

    /**
     * At most one dialog is referenced here: show replaces it and dismiss clears it.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // Closing any earlier dialog first means two overlapping requests cannot leave a spinner
        // on screen that nothing can dismiss.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when it was not showing, so a second dismiss does nothing.
        progressDialog = null;
    }

    /**
     * An empty cancelText leaves the dialog with the ok button alone.
     */
    public void displayDialog(Context context, String title, String message, String okText, String cancelText, final DialogInterface dialogInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialogInterface.okClicked();
                    }
                });
        // cancelText must not be null, since isEmpty is called on it.
        if (!cancelText.isEmpty()) {
            builder.setNegativeButton(cancelText, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialogInterface.cancelClicked();
                }
            });
        }
        builder.show();
    }

    /**
     * Shows the server's message with an Ok button that only closes it.
     */
    public void showMessage(String message) {
        // The empty title and cancelText give a dialog with just the message and one button, and
        // both callbacks are empty, so Ok only closes it.
        displayDialog(this, "", message, "Ok", "", new DialogInterface() {
            @Override
            public void okClicked() {
            }

            @Override
            public void cancelClicked() {
            }
        });
    }

    public interface DialogInterface {
        void okClicked();

        void cancelClicked();
    }
}
