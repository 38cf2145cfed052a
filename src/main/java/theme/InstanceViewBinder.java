/*
 * Stateless static helpers: each one parses one or two of the instance's colour strings with
 * Color.parseColor on every call and sets them on a single view. Color.parseColor throws
 * IllegalArgumentException for a string it can't read, so a badly formed instance colour fails at
 * the call. The primary and secondary buttons use the same two colours, swapped.
 */
package theme;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.telraren.eitvcloudapi.model.instance.Instance;
import com.telraren.eitvplay.userinterface.widgets.CustomInputField;

/**
 * Paints the dialogs' views in the instance's colours.
 */
public class InstanceViewBinder {

    public static void applyBackground(LinearLayout layout, Instance instance) {
        layout.setBackgroundColor(Color.parseColor(instance.background_color));
    }

    public static void applyTextColor(AppCompatTextView textView, Instance instance) {
        textView.setTextColor(Color.parseColor(instance.text_color));
    }

    public static void applyInputField(CustomInputField field, Instance instance) {
        field.setTextColor(Color.parseColor(instance.text_color));
    }

    /** Filled with the primary colour, its text in the background colour. */
    public static void applyPrimaryButton(AppCompatButton button, Instance instance) {
        button.setBackgroundColor(Color.parseColor(instance.primary_color));
        button.setTextColor(Color.parseColor(instance.background_color));
    }

    /** Its text in the primary colour on the background colour. */
    public static void applySecondaryButton(AppCompatButton button, Instance instance) {
        button.setBackgroundColor(Color.parseColor(instance.background_color));
        button.setTextColor(Color.parseColor(instance.primary_color));
    }

    public static void applyProgressBar(ProgressBar progressBar, Instance instance) {
        // Only the indeterminate tint is set, so the colour shows while the bar runs without a
        // known progress.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(instance.primary_color)));
    }
}
