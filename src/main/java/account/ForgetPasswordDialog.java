/*
 * Shows a dialog that cannot be cancelled, asks for an email address and requests a password reset
 * through HttpRequester.resetPassword, acting as its own Retrofit callback. submitEmail checks the
 * address against the platform email pattern before sending, and setLoading locks the form while
 * the call is in flight. Every outcome unlocks the form. A successful status opens a result dialog
 * carrying a callback that closes this one. A parsed server error opens an error dialog and leaves
 * this form open for another try. A network failure shows nothing. applyTheme recolours the views
 * from a given Instance.
 */
package account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.telraren.eitvcloudapi.model.instance.Instance;
import com.telraren.eitvcloudapi.network.HttpRequester;
import com.telraren.eitvcloudapi.network.responses.DefaultStatusResponse;
import com.telraren.especialplay.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dialogs.DialogHelper;

import theme.InstanceViewBinder;

public class ForgetPasswordDialog extends AlertDialog implements Callback {

    private LinearLayout rootLayout;
    private AppCompatTextView titleView;
    private AppCompatTextView messageView;
    private com.telraren.eitvplay.userinterface.widgets.CustomInputField emailField;
    private ProgressBar progressBar;
    private AppCompatButton okButton;
    private AppCompatButton cancelButton;

    /**
     * Theme passed to DialogHelper for the result dialogs built by showResultDialog.
     */
    private Instance instance;

    @SuppressLint("InflateParams")
    public ForgetPasswordDialog(Context context, Instance instance) {
        super(context);

        // The instance parameter is not stored; the application's current instance is read here
        // instead.
        this.instance = com.telraren.eitvplay.EitvApplication.getApp().getCurrentInstance();
        View contentView = LayoutInflater.from(context).inflate(R.layout.forget_password_dialog, null);

        rootLayout = contentView.findViewById(R.id.layout_root);
        titleView = contentView.findViewById(R.id.forget_pass_title);
        messageView = contentView.findViewById(R.id.forget_pass_text);
        emailField = contentView.findViewById(R.id.edit_text_email_code);
        progressBar = contentView.findViewById(R.id.recover_pass_progress);
        okButton = contentView.findViewById(R.id.ok_button);
        okButton.setText(R.string.ok_text);
        cancelButton = contentView.findViewById(R.id.cancel_button);
        cancelButton.setText(R.string.ssl_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitEmail();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ForgetPasswordDialog.this.dismiss();
            }
        });

        setView(contentView);
        // Back presses and outside taps cannot close it; only Cancel or a successful result closes
        // the dialog.
        setCancelable(false);

        // From API 26 on, the whole view tree is excluded from autofill, so the system does not
        // suggest saved values for the email field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (getWindow() != null) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        }
    }

    /**
     * Toggles the spinner and disables the buttons and the email field together, so no second
     * reset request can be sent while one is pending.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        okButton.setEnabled(!loading);
        cancelButton.setEnabled(!loading);
        emailField.setEnabled(!loading);
    }

    private void submitEmail() {
        String email = emailField.getText();

        // TextUtils.isEmpty also covers null, and the pattern rejects malformed text such as
        // "name@", so only a well-formed address reaches the request.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(getContext().getString(R.string.invalid_email));
        } else {
            HttpRequester.resetPassword(this, email);
            setLoading(true);
        }
    }

    /**
     * The Runnable handed to DialogHelper closes this form only when dismiss is true, so an error
     * result leaves the email field available for correction.
     */
    private void showResultDialog(String title, String message, boolean dismiss) {
        Runnable dismissRunnable = new Runnable() {
            @Override public void run() {
                if (dismiss) {
                    ForgetPasswordDialog.this.dismiss();
                }
            }
        };

        DialogHelper.showDialog(getContext(), instance, title, message, dismissRunnable, null, false, false);
    }

    public void applyTheme(Instance instance) {
        InstanceViewBinder.applyBackground(rootLayout, instance);
        InstanceViewBinder.applyTextColor(titleView, instance);
        InstanceViewBinder.applyTextColor(messageView, instance);
        InstanceViewBinder.applyInputField(emailField, instance);
        InstanceViewBinder.applyPrimaryButton(okButton, instance);
        InstanceViewBinder.applySecondaryButton(cancelButton, instance);
        InstanceViewBinder.applyProgressBar(progressBar, instance);
    }

    /**
     * A network or conversion failure just unlocks the form, with no message shown.
     */
    @Override public void onFailure(Call call, Throwable t) {
        setLoading(false);
    }

    @Override public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // instanceof is false for a null body, so an empty successful reply only unlocks the
            // form.
            if (response.body() instanceof DefaultStatusResponse) {
                DefaultStatusResponse baseResponse = (DefaultStatusResponse) response.body();

                // A 2xx reply whose own status is not successful shows nothing and only unlocks
                // the form.
                if (baseResponse.isSuccessful()) {
                    // Empty title, so only the localised success message appears; true makes the
                    // result dialog's callback close this form.
                    showResultDialog("", getContext().getString(R.string.success_reset_msg), true);
                }
            }
        } else {
            // An HTTP error body is parsed into a DefaultStatusResponse; when parsing yields null,
            // nothing is shown.
            DefaultStatusResponse defaultStatusResponse = HttpRequester.parseDefaultError(response);
            if (defaultStatusResponse != null) {
                showResultDialog(getContext().getString(R.string.error), defaultStatusResponse.message, false);
            }
        }

        // Runs after every response branch, so the form is always unlocked once the call ends.
        setLoading(false);
    }
}
