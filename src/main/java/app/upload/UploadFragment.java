/*
 * A form widget fragment that lets the user pick a file through ActionOpenDocumentActivity and
 * keeps the returned UploadData for the form to read through getUploadData. The choose button
 * switches between two listeners: a choose listener that may first request storage read
 * permission, and a remove listener that clears the choice. Label, layout visibility and
 * enablement are set in onCreateView from values the setters stored, so those setters take effect
 * only when called before the view is created. uploadName and onlyImages are read when the picker
 * launches.
 */
package app.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;

import com.telraren.eitvcloudapi.model.UploadData;
import com.telraren.eitvcloudapi.model.instance.Instance;
import com.telraren.eitvplay.upload.ActionOpenDocumentActivity;
import com.telraren.eitvplay.userinterface.widgets.CustomInputField;
import com.telraren.especialplay.R;

import widget.BaseWidgetFragment;

import binding.InstanceViewBinder;

public class UploadFragment extends BaseWidgetFragment {
    private AppCompatTextView chooseButton;
    /**
     * Compared with "true" in applyVisibilityRules; it is empty by default, so the container stays
     * enabled unless configured.
     */
    private String enabledValue = "";
    private boolean hideOnPoll = false;
    private CustomInputField inputField;
    private AppCompatTextView labelView;
    private LinearLayout mainLayout;
    private String pollType = "";
    private final ActivityResultLauncher<Intent> filePickerLauncher;
    private final ActivityResultLauncher<String> permissionLauncher;
    private View.OnClickListener removeClickListener;
    private View.OnClickListener chooseClickListener;
    private String uploadName = "";
    private UploadData uploadData = null;
    private boolean disabledFlag = false;
    private String inputLabel;
    private boolean onlyImages = false;

    public UploadFragment() {
        // Registered at construction, before any view or listener exists, so the listeners made in
        // onCreateView can launch them at any time.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onPermissionResult(isGranted));
        this.filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onFilePickerResult(result));
    }

    private void onPermissionResult(Boolean isGranted) {
        // A denial does nothing, so the user has to tap choose again.
        if (isGranted.booleanValue()) {
            launchFilePicker();
        }
    }

    private void onFilePickerResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK. A cancelled picker or missing data leaves the current choice
        // untouched.
        if (result.getResultCode() == -1 && result.getData() != null) {
            Intent data = result.getData();
            try {
                // If the extra is absent or of another type, the cast or the getFileFancyName call
                // throws, and the catch resets the choice to null and shows a no-file hint.
                this.uploadData = (UploadData) data.getSerializableExtra("UPLOAD_DATA");
                this.inputField.setError(null);
                this.inputField.setText(this.uploadData.getFileFancyName());
                this.chooseButton.setText(getString(R.string.remove_choosen_file));
                this.chooseButton.setOnClickListener(this.removeClickListener);
            } catch (Exception e) {
                e.printStackTrace();
                this.inputField.setHint(getString(R.string.no_file_chosen));
                this.uploadData = null;
            }
        }
    }

    public void bindInstance(Instance instance) {
        InstanceViewBinder.bindLabel(this.labelView, instance);
        InstanceViewBinder.bindField(this.inputField, instance);
        InstanceViewBinder.bindButton(this.chooseButton, instance);
    }

    public UploadData getUploadData() {
        return this.uploadData;
    }

    public void applyVisibilityRules(LinearLayout coupomContainer, boolean hideOnPoll, String pollType, String enabledValue, boolean disabledFlag) {
        // The container is hidden (8 is View.GONE) only when hideOnPoll is set and pollType is
        // non-empty and not poll. For example, pollType survey with hideOnPoll true hides it.
        if (pollType != null && !pollType.isEmpty() && coupomContainer != null && hideOnPoll && !pollType.equals("poll")) {
            coupomContainer.setVisibility(8);
        }
        // The container is disabled when enabledValue is exactly true and disabledFlag is false;
        // setting disabledFlag to true keeps it enabled.
        if (enabledValue != null && !enabledValue.isEmpty() && enabledValue.equals("true") && !disabledFlag) {
            coupomContainer.setEnabled(false);
        }
    }

    public void launchFilePicker() {
        Intent intent = new Intent(getActivity(), ActionOpenDocumentActivity.class);
        if (this.onlyImages) {
            intent.putExtra("UPLOAD_DATA_TYPE_ONLY_IMAGE", true);
        }
        // The picker receives an UploadData seeded only with uploadName and three empty strings.
        // The filled-in object comes back through onFilePickerResult.
        intent.putExtra("UPLOAD_DATA", new UploadData(this.uploadName, "", "", ""));
        this.filePickerLauncher.launch(intent);
    }

    public void setEnabledValue(String enabledValue) {
        this.enabledValue = enabledValue;
    }

    public void setError(CharSequence error) {
        this.inputField.setError(error);
    }

    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    public void setPollType(String pollType) {
        this.pollType = pollType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.upload_widget_layout, container, false);
        this.labelView = (AppCompatTextView) root.findViewById(R.id.upload_text_label);
        this.inputField = (CustomInputField) root.findViewById(R.id.upload_text_field);
        this.chooseButton = (AppCompatTextView) root.findViewById(R.id.upload_choose_btn);
        this.mainLayout = (LinearLayout) root.findViewById(R.id.coupom_main_layout);
        bindInstance(getInstance());
        applyVisibilityRules(this.mainLayout, this.hideOnPoll, this.pollType, this.enabledValue, this.disabledFlag);
        // Disabled so the field shows the chosen file name but cannot be typed into.
        this.inputField.setEnabled(false);
        if (this.inputLabel != null && !this.inputLabel.isEmpty()) {
            this.inputField.getTextInputLabel().setVisibility(0);
        } else {
            this.inputField.getTextInputLabel().setVisibility(8);
        }
        // Reads chooseClickListener from the field at click time, which is why it can refer to the
        // listener assigned after it.
        this.removeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UploadFragment.this.inputField.setText("");
                UploadFragment.this.uploadData = null;
                UploadFragment.this.chooseButton.setText(UploadFragment.this.getString(R.string.choose_file));
                UploadFragment.this.chooseButton.setOnClickListener(UploadFragment.this.chooseClickListener);
            }
        };
        this.chooseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 23) {
                    Activity currentActivity = UploadFragment.this.getActivity();
                    // The permission is checked only on API levels 23 through 32. A non-zero
                    // result means not granted, so the request replaces the launch, and
                    // onPermissionResult opens the picker once permission is granted. A null
                    // activity or API level 33 and above goes straight to the picker.
                    if (currentActivity != null && sdk < 33 && currentActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        Log.d("Permission error", "You have asked for permission READ_EXTERNAL_STORAGE");
                        UploadFragment.this.permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                        return;
                    }
                } else {
                    Log.e("Permission ok", "You already have the permission");
                }
                UploadFragment.this.launchFilePicker();
            }
        };
        this.chooseButton.setOnClickListener(this.chooseClickListener);
        return root;
    }

    public void setHideOnPoll(boolean hideOnPoll) {
        this.hideOnPoll = hideOnPoll;
    }

    public void setInputLabel(String inputLabel) {
        this.inputLabel = inputLabel;
    }

    public void setOnlyImages(boolean onlyImages) {
        this.onlyImages = onlyImages;
    }

    public void setDisabledFlag(boolean disabledFlag) {
        this.disabledFlag = disabledFlag;
    }
}
