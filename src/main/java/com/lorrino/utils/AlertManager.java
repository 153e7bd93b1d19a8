/*
 * Builds and immediately shows AlertDialogs on the given context: one with a single button, and
 * one with two buttons that only those buttons can close. Each builder is created, filled and
 * shown in one chain, so nothing is kept between calls.
 */
package com.lorrino.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Small AlertDialog helpers. The buttons close the dialog themselves after calling the listener,
 * so an empty listener is enough to just dismiss it.
 */
public class AlertManager {
    public static void showAlert(Context context, String title, String message, String buttonText,
                                 DialogInterface.OnClickListener onClickListener) {
        // The context must be able to host a dialog window, such as an Activity; the dialog stays
        // cancelable, so the back key closes it without calling the listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, onClickListener)
                .show();
    }

    public static void showNonCancelableAlert(Context context, String title, String message,
                                              String positiveText, DialogInterface.OnClickListener onPositive,
                                              String negativeText, DialogInterface.OnClickListener onNegative) {
        // setCancelable(false) blocks the back key and outside taps, so one of the two listeners
        // always decides how the dialog ends.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative)
                .show();
    }
}
