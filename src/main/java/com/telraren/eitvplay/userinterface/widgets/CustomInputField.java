/*
 * Builds a vertical pair of a label above an editable field from two XML attributes that are read
 * once in the constructor. Afterwards the methods forward to the field, except that setTextColor
 * colours both views and getTextInputLabel exposes the label itself.
 */
package com.telraren.eitvplay.userinterface.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field under a label. The label shows the field's android:hint, which also takes its
 * android:inputType.
 */
public class CustomInputField extends LinearLayout {

    private final TextView label;
    private final EditText editText;

    public CustomInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The indexes used below follow this array's order: 0 is the hint and 1 is the inputType.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        label = new TextView(context);
        label.setText(a.getText(0));
        editText = new EditText(context);
        editText.setHint(a.getText(0));
        // Without an inputType attribute, the field keeps the EditText's own default input type.
        editText.setInputType(a.getInt(1, editText.getInputType()));
        // The TypedArray is recycled only after both values have been read, since it must not be
        // used after recycle.
        a.recycle();
        addView(label);
        addView(editText);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Only the field's hint changes here; the label keeps the hint it was given from XML.
     */
    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setError(CharSequence error) {
        editText.setError(error);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
        editText.setTextColor(color);
    }

    /**
     * LinearLayout.setEnabled does not reach its children, so the field is enabled or disabled
     * explicitly; the label is not changed.
     */
    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public TextView getTextInputLabel() {
        return label;
    }
}
