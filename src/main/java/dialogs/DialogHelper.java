/*
 * Shows AlertDialogs with an OK button and an optional Cancel button, then tints the buttons with
 * the instance's primary colour. showMessage is the shortcut form: no title, no callbacks,
 * cancelable, and no Cancel button.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.telraren.eitvcloudapi.model.instance.Instance;
import com.telraren.especialplay.R;

/**
 * Message dialogs in the instance's colours.
 */
public class DialogHelper {

    public static void showMessage(Context context, Instance instance, String message) {
        showDialog(context, instance, "", message, null, null, true, false);
    }

    /**
     * OK runs onOk and Cancel (shown only with withCancel) runs onCancel; either may be null. An
     * empty title shows none.
     */
    public static void showDialog(Context context, Instance instance, String title, String message, Runnable onOk, Runnable onCancel, boolean cancelable, boolean withCancel) {
        // Clicking either button also dismisses the dialog, which AlertDialog does on its own
        // after running the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok_text, (dialog, which) -> run(onOk));
        if (withCancel) {
            builder.setNegativeButton(R.string.ssl_cancel, (dialog, which) -> run(onCancel));
        }
        // The buttons exist only once the dialog is shown, so the tinting must come after show();
        // before it, getButton returns null.
        AlertDialog dialog = builder.show();
        // An unparseable primary_color makes parseColor throw IllegalArgumentException here, after
        // the dialog is already on screen.
        int primary = Color.parseColor(instance.primary_color);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(primary);
        if (withCancel) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(primary);
        }
    }

    /**
     * Lets either callback be null, so a button with no action just closes the dialog.
     */
    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
