/*
 * Applies an instance's colours to labels, input fields and text buttons. The first two hand off
 * to the same-named binder in the theme package, while buttons are coloured here.
 */
package binding;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

import com.telraren.eitvcloudapi.model.instance.Instance;
import com.telraren.eitvplay.userinterface.widgets.CustomInputField;

/**
 * Paints the widgets' views in the instance's colours.
 */
public class InstanceViewBinder {

    public static void bindLabel(AppCompatTextView label, Instance instance) {
        theme.InstanceViewBinder.applyTextColor(label, instance);
    }

    public static void bindField(CustomInputField field, Instance instance) {
        theme.InstanceViewBinder.applyInputField(field, instance);
    }

    /** A text button: its text in the primary colour. */
    public static void bindButton(AppCompatTextView button, Instance instance) {
        // Color.parseColor throws IllegalArgumentException if primary_color isn't a colour string
        // it understands.
        button.setTextColor(Color.parseColor(instance.primary_color));
    }
}
