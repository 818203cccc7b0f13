package seed.prie.iuc.morpheusApp.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Message dialogs with a title, a message and one or two buttons.
 * <p>
 * From an AppCompatActivity the dialog is a support AlertDialog. Several callers pass
 * getApplicationContext(): the dialog is then a platform AlertDialog in an overlay window
 * (TYPE_APPLICATION_OVERLAY from Android O, TYPE_TOAST before).
 * <p>
 * Each method returns the dialog shown; callers may ignore it. Call them on the UI thread.
 */
public class ViewDialog {

    public ViewDialog() {
    }

    /**
     * A message with an OK button that just closes it.
     */
    public Dialog showDialog(Context context, String title, String msg) {
        return show(context, title, msg, android.R.string.ok, null, 0, null);
    }

    /**
     * A question with Yes and No buttons; Yes runs onYes, No only closes the dialog.
     */
    public Dialog showDialogWith2Buttons(Context context, String title, String msg, final Runnable onYes) {
        return show(context, title, msg, android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onYes != null) {
                    onYes.run();
                }
            }
        }, android.R.string.no, null);
    }

    /**
     * A message with an OK button; onClose runs once the dialog is closed, by OK or by Back.
     */
    public Dialog showDialogWithActionOnClose(Context context, String title, String msg, final Runnable onClose) {
        Dialog dialog = show(context, title, msg, android.R.string.ok, null, 0, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        return dialog;
    }

    /**
     * Builds and shows the dialog. The negative button is left out when negativeText is 0.
     */
    private Dialog show(Context context, String title, String msg,
                        int positiveText, DialogInterface.OnClickListener onPositive,
                        int negativeText, DialogInterface.OnClickListener onNegative) {
        Dialog dialog;
        if (context instanceof AppCompatActivity) {
            android.support.v7.app.AlertDialog.Builder builder =
                    new android.support.v7.app.AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(msg)
                            .setPositiveButton(positiveText, onPositive);
            if (negativeText != 0) {
                builder.setNegativeButton(negativeText, onNegative);
            }
            dialog = builder.create();
        } else {
            android.app.AlertDialog.Builder builder =
                    new android.app.AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(msg)
                            .setPositiveButton(positiveText, onPositive);
            if (negativeText != 0) {
                builder.setNegativeButton(negativeText, onNegative);
            }
            dialog = builder.create();
            if (!(context instanceof Activity)) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
        }
        dialog.show();
        return dialog;
    }
}
