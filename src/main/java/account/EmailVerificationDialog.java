/*
 * Shows a dialog that cannot be cancelled, collects an email verification code and a password, and
 * sends them through HttpRequester.emailVerification with the dialog itself as the Retrofit
 * callback. The OK button checks both fields and starts the request, and setLoading locks the
 * buttons and fields while it runs. Either onResponse or onFailure ends the loading state. A
 * status of "true" notifies the EmailVerifiedListener and closes the dialog. An HTTP error body
 * parsed by HttpRequester is shown through DialogHelper, and then the dialog closes. applyTheme
 * recolours the views from a given Instance and is called separately from construction.
 */
package account;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.telraren.eitvcloudapi.network.responses.EmailVerificationResponse;
import com.telraren.especialplay.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dialogs.DialogHelper;

import theme.InstanceViewBinder;

public class EmailVerificationDialog extends AlertDialog implements Callback {

    private LinearLayout rootLayout;
    private AppCompatTextView  titleView;
    private AppCompatTextView messageView;
    private com.telraren.eitvplay.userinterface.widgets.CustomInputField codeField;
    private com.telraren.eitvplay.userinterface.widgets.CustomInputField passwordField;
    private ProgressBar progressBar;
    private AppCompatButton okButton;
    private AppCompatButton cancelButton;

    /**
     * Theme used for the DialogHelper error message; applyTheme takes its own Instance argument
     * instead.
     */
    private Instance instance;
    /**
     * May be null; onResponse then skips the success branch, so the dialog stays open even on a
     * "true" status.
     */
    private EmailVerifiedListener listener;

    @SuppressLint("InflateParams")
    public EmailVerificationDialog(Context context, Instance instance, EmailVerifiedListener listener) {
        super(context);

        this.instance = instance;
        this.listener = listener;
        // Inflated with a null parent because setView attaches the view to the dialog, which is
        // why the InflateParams lint warning is suppressed.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_email_code, null);

        rootLayout = contentView.findViewById(R.id.layout_root);
        titleView = contentView.findViewById(R.id.email_confirmation_title);
        messageView = contentView.findViewById(R.id.email_confirmation_text);
        codeField = contentView.findViewById(R.id.edit_text_email_code);
        passwordField = contentView.findViewById(R.id.edit_text_password);
        progressBar = contentView.findViewById(R.id.email_validation_progress);
        okButton = contentView.findViewById(R.id.ok_button);
        okButton.setText(R.string.ok_text);
        cancelButton = contentView.findViewById(R.id.cancel_button);
        cancelButton.setText(R.string.ssl_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitVerification();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EmailVerificationDialog.this.dismiss();
            }
        });

        setView(contentView);
        // Back presses and outside taps cannot close it, so only Cancel or a finished request
        // dismisses the dialog.
        setCancelable(false);

        // Autofill exists from API 26 on; excluding the decor view and all its descendants keeps
        // the system from offering saved entries in the code and password fields.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (getWindow() != null) {
                getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        }
    }

    /**
     * Shows the spinner and disables both buttons and both fields while loading, and reverses all
     * of it otherwise, so a second submit cannot start while a request is pending.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        okButton.setEnabled(!loading);
        cancelButton.setEnabled(!loading);
        codeField.setEnabled(!loading);
        passwordField.setEnabled(!loading);
    }

    private void submitVerification() {
        String code = codeField.getText();
        String password = passwordField.getText();

        // Both fields are checked before deciding, so each empty field gets its own error; for
        // example, with both empty, the code and the password are both marked and nothing is sent.
        boolean hasErrors = false;
        if (code.isEmpty()) {
            codeField.setError(getContext().getString(R.string.invalid_code));
            hasErrors = true;
        }

        if (password.isEmpty()) {
            passwordField.setError(getContext().getString(R.string.invalid_password));
        } else if (!hasErrors){
            HttpRequester.emailVerification(this, code, password);
            setLoading(true);
        }
    }


    public void applyTheme(Instance instance) {
        InstanceViewBinder.applyBackground(rootLayout, instance);
        InstanceViewBinder.applyTextColor(titleView, instance);
        InstanceViewBinder.applyTextColor(messageView, instance);
        InstanceViewBinder.applyInputField(codeField, instance);
        InstanceViewBinder.applyInputField(passwordField, instance);
        InstanceViewBinder.applyPrimaryButton(okButton, instance);
        InstanceViewBinder.applySecondaryButton(cancelButton, instance);
        InstanceViewBinder.applyProgressBar(progressBar, instance);
    }

    /**
     * A network or conversion failure only unlocks the form, with no message, leaving the dialog
     * open for another attempt.
     */
    @Override public void onFailure(Call call, Throwable t) {
        setLoading(false);
    }

    @Override public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof EmailVerificationResponse) {
                // instanceof is false for a null body, so an empty successful reply only unlocks
                // the form; any status other than "true" does the same.
                EmailVerificationResponse emailVerification = (EmailVerificationResponse) response.body();

                // the server sends the status as a string
                if (emailVerification.status.equals("true") && listener != null) {
                    listener.onEmailVerified();
                    dismiss();
                }
            }
        } else {
            // An HTTP error body is parsed into a DefaultStatusResponse; if parsing yields null,
            // nothing is shown and the dialog stays open.
            DefaultStatusResponse defaultStatusResponse = HttpRequester.parseDefaultError(response);
            if (defaultStatusResponse != null) {
                DialogHelper.showMessage(getContext(), instance, defaultStatusResponse.message);
                dismiss();
            }
        }

        // Runs on every response path, even after dismiss, so the views are never left locked.
        setLoading(false);
    }
}
