/*
 * Robolectric tests that drive the account dialogs against a local CloudServer: they fill in
 * fields, click OK through ok(), and check field errors, the alert dialogs shown, and the server's
 * request count and stored password. ok() is what lets a background request finish, because it
 * sleeps while idling the main looper.
 */
package account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.telraren.eitvcloudapi.model.instance.Instance;
import com.telraren.eitvcloudapi.network.HttpRequester;
import com.telraren.eitvcloudapi.server.CloudServer;
import com.telraren.eitvplay.userinterface.widgets.CustomInputField;
import com.telraren.especialplay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

    /**
     * One account with its code; the last step of emailVerification enters that code.
     */
    private final CloudServer server = new CloudServer().addAccount("ana@example.com", "C0DE");
    private Activity activity;

    @Before
    public void start() throws Exception {
        // Both static addresses are overwritten, so every request a dialog makes in the test goes
        // to this server.
        HttpRequester.SERVER_ADDR_HTTP = HttpRequester.SERVER_ADDR_HTTPS = server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private static CharSequence error(CustomInputField field) {
        // The field's second child is the TextView whose error the dialogs set.
        return ((TextView) field.getChildAt(1)).getError();
    }

    /** Clicks OK and waits on the main looper until the form is unlocked again. */
    private static void ok(Dialog dialog, int progress) throws InterruptedException {
        dialog.findViewById(R.id.ok_button).performClick();
        // Polls up to 200 rounds of 50 ms, about ten seconds, while the progress view shows.
        // Meanwhile OK must stay disabled, and idling the main looper runs the callbacks the
        // request posts.
        for (int i = 0; i < 200 && dialog.findViewById(progress).isShown(); i++) {
            assertFalse(dialog.findViewById(R.id.ok_button).isEnabled());
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void clickLatestOk(String title, String message) {
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(shown).getTitle().toString());
        assertEquals(message, shadowOf(shown).getMessage().toString());
        // Clicks the alert's positive button, then idles so its handler runs.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emailVerification() throws Exception {
        // An array, because the lambda can only capture effectively final locals.
        boolean[] verified = {false};
        EmailVerificationDialog dialog = new EmailVerificationDialog(activity, new Instance(), () -> verified[0] = true);
        dialog.applyTheme(new Instance());
        dialog.show();
        CustomInputField code = dialog.findViewById(R.id.edit_text_email_code);
        CustomInputField password = dialog.findViewById(R.id.edit_text_password);
        // Submitting the empty form flags both fields.
        ok(dialog, R.id.email_validation_progress);
        assertEquals("Invalid code", error(code));
        assertEquals("Invalid password", error(password));

        // Offline: the form only unlocks.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With the active network cleared, the dialog sees no connection and must unlock the form
        // without reaching the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        code.setText("BAD");
        password.setText("secret");
        ok(dialog, R.id.email_validation_progress);
        assertTrue(dialog.isShowing() && code.isEnabled());
        assertEquals(0, server.getRequestCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the wrong code reaches the server: the dialog closes, and an alert with an
        // empty title reports the failure.
        ok(dialog, R.id.email_validation_progress);
        assertFalse(dialog.isShowing());
        clickLatestOk("", "Invalid code");

        dialog = new EmailVerificationDialog(activity, new Instance(), () -> verified[0] = true);
        dialog.show();
        // The back press is ignored, so the dialog stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        ((CustomInputField) dialog.findViewById(R.id.edit_text_email_code)).setText("C0DE");
        ((CustomInputField) dialog.findViewById(R.id.edit_text_password)).setText("secret");
        // The right code and a password complete verification: the callback runs, the dialog
        // closes, and the server now holds the new password.
        ok(dialog, R.id.email_validation_progress);
        assertTrue(verified[0]);
        assertFalse(dialog.isShowing());
        assertEquals("secret", server.getPassword("ana@example.com"));
    }

    @Test
    public void forgetPassword() throws Exception {
        ForgetPasswordDialog dialog = new ForgetPasswordDialog(activity, null);
        dialog.applyTheme(new Instance());
        dialog.show();
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        CustomInputField email = dialog.findViewById(R.id.edit_text_email_code);
        // A malformed address is rejected locally, with no request sent.
        email.setText("ana@");
        ok(dialog, R.id.recover_pass_progress);
        assertEquals("Invalid email", error(email));
        assertEquals(0, server.getRequestCount());

        // An unknown address reaches the server, and the Error alert leaves the dialog open for
        // another try.
        email.setText("bob@example.com");
        ok(dialog, R.id.recover_pass_progress);
        clickLatestOk("Error", "Email not found");
        assertTrue(dialog.isShowing());

        // A known address succeeds: an alert with an empty title shows the reset message, and the
        // dialog closes.
        email.setText("ana@example.com");
        ok(dialog, R.id.recover_pass_progress);
        clickLatestOk("", activity.getString(R.string.success_reset_msg));
        assertFalse(dialog.isShowing());
    }
}
