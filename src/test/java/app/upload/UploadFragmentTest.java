/*
 * Drives the upload fragment inside a bare Robolectric activity. Clicking the choose button starts
 * a document-picker activity, and a helper replays that picker's result back to the fragment. The
 * assertions then follow the field text, the upload data and the button label through choosing,
 * removing and an unreadable pick. Other tests cover the storage permission request on API 32, and
 * how the poll and label settings hide, disable or show the layout.
 */
package app.upload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.telraren.eitvplay.upload.ActionOpenDocumentActivity;
import com.telraren.eitvplay.userinterface.widgets.CustomInputField;
import com.telraren.especialplay.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

    /**
     * A plain activity, set up through its lifecycle, hosts each fragment in its content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private UploadFragment add(UploadFragment fragment) {
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the picker the field starts, picks the document, and hands its result back. */
    private void pick(Uri document, String type) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionOpenDocumentActivity.class.getName(), request.getComponent().getClassName());
        // The picker is built from the fragment's intent so it can read what to ask for; its own
        // next started intent is the open-document request.
        ShadowActivity picker = shadowOf(Robolectric.buildActivity(ActionOpenDocumentActivity.class, request).setup().get());
        Intent open = picker.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT + type, open.getAction() + open.getType());
        picker.receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
        // The picker's result code and data are forwarded as the result of the fragment's original
        // request, which completes the round trip.
        shadowOf(activity).receiveResult(request, picker.getResultCode(), picker.getResultIntent());
    }

    @Test
    public void chooseRemoveAndUnreadableFile() throws Exception {
        UploadFragment fragment = add(new UploadFragment());
        fragment.setUploadName("cv");
        fragment.setOnlyImages(true);
        TextView button = activity.findViewById(R.id.upload_choose_btn);
        CustomInputField field = activity.findViewById(R.id.upload_text_field);
        // No input label has been set, so the label stays hidden; the last test shows the opposite
        // case.
        assertEquals(View.GONE, field.getTextInputLabel().getVisibility());

        // A real temporary file gives the picker a readable file URI, and the field then shows
        // that file's name.
        File file = File.createTempFile("photo", ".png");
        button.performClick();
        pick(Uri.fromFile(file), "image/*");
        assertEquals(file.getName(), field.getText());
        assertEquals("cv", fragment.getUploadData().getName());
        assertEquals("Remove", button.getText().toString());

        // A second click on the same button removes the choice instead of opening the picker.
        button.performClick();
        assertEquals("", field.getText());
        assertNull(fragment.getUploadData());
        assertEquals("Choose file", button.getText().toString());

        fragment.setOnlyImages(false);
        button.performClick();
        // Nothing in the test serves this content URI, so the field falls back to its empty hint
        // and no upload data is kept.
        pick(Uri.parse("content://nowhere/doc"), "*/*");
        assertEquals("No file chosen", ((TextView) field.getChildAt(1)).getHint().toString());
        assertNull(fragment.getUploadData());
    }

    @Test
    public void storagePermissionIsAskedFirstBelowApi33() {
        // Forces the reported SDK level to 32, so the fragment takes the pre-API-33 path that asks
        // for storage permission first.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        add(new UploadFragment());
        activity.findViewById(R.id.upload_choose_btn).performClick();
        // The permission request is recorded as a started intent whose extra names the requested
        // permissions.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        Intent denied = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, denied);
        // Once permission is denied, no picker is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.upload_choose_btn).performClick();
        ask = shadowOf(activity).getNextStartedActivity();
        // The same result intent is reused with its results extra overwritten to granted, and this
        // time the picker starts.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, denied.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals(ActionOpenDocumentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visibilityRules() {
        UploadFragment fragment = new UploadFragment();
        // All settings are made before add, so they are already in place when the fragment's view
        // is created.
        fragment.setHideOnPoll(true);
        fragment.setPollType("quiz");
        fragment.setEnabledValue("true");
        fragment.setInputLabel("CV");
        add(fragment);
        View layout = activity.findViewById(R.id.coupom_main_layout);
        assertEquals(View.GONE, layout.getVisibility());
        assertFalse(layout.isEnabled());
        assertEquals(View.VISIBLE, ((CustomInputField) activity.findViewById(R.id.upload_text_field)).getTextInputLabel().getVisibility());
    }
}
