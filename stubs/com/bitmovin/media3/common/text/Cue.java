// Stands in for media3's Cue (text or bitmap with its layout), with the members the project uses.
package com.bitmovin.media3.common.text;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * Holds only part of media3's cue: text size, multi-row alignment, shear and z-index are absent
 * here.
 */
public final class Cue {
    public static final float DIMEN_UNSET = -Float.MAX_VALUE;
    public static final int TYPE_UNSET = Integer.MIN_VALUE;
    public static final int LINE_TYPE_FRACTION = 0;
    public static final int LINE_TYPE_NUMBER = 1;
    public static final int ANCHOR_TYPE_START = 0;
    public static final int ANCHOR_TYPE_MIDDLE = 1;
    public static final int ANCHOR_TYPE_END = 2;
    public static final int VERTICAL_TYPE_RL = 1;
    public static final int VERTICAL_TYPE_LR = 2;

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;

    /**
     * No check that exactly one of text and bitmap is set; media3's constructor throws when both
     * or neither are.
     */
    private Cue(Builder b) {
        text = b.text;
        textAlignment = b.textAlignment;
        bitmap = b.bitmap;
        line = b.line;
        lineType = b.lineType;
        lineAnchor = b.lineAnchor;
        position = b.position;
        positionAnchor = b.positionAnchor;
        size = b.size;
        bitmapHeight = b.bitmapHeight;
        windowColorSet = b.windowColorSet;
        windowColor = b.windowColor;
        verticalType = b.verticalType;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static final class Builder {
        private CharSequence text;
        private Layout.Alignment textAlignment;
        private Bitmap bitmap;
        private float line = DIMEN_UNSET;
        private int lineType = TYPE_UNSET;
        private int lineAnchor = TYPE_UNSET;
        private float position = DIMEN_UNSET;
        private int positionAnchor = TYPE_UNSET;
        private float size = DIMEN_UNSET;
        private float bitmapHeight = DIMEN_UNSET;
        private boolean windowColorSet;
        private int windowColor = 0xFF000000;
        private int verticalType = TYPE_UNSET;

        public Builder() {}

        private Builder(Cue cue) {
            text = cue.text;
            textAlignment = cue.textAlignment;
            bitmap = cue.bitmap;
            line = cue.line;
            lineType = cue.lineType;
            lineAnchor = cue.lineAnchor;
            position = cue.position;
            positionAnchor = cue.positionAnchor;
            size = cue.size;
            bitmapHeight = cue.bitmapHeight;
            windowColorSet = cue.windowColorSet;
            windowColor = cue.windowColor;
            verticalType = cue.verticalType;
        }

        public Builder setText(CharSequence text) { this.text = text; return this; }
        public Builder setTextAlignment(Layout.Alignment alignment) { this.textAlignment = alignment; return this; }
        public Builder setBitmap(Bitmap bitmap) { this.bitmap = bitmap; return this; }
        public Builder setLine(float line, int lineType) { this.line = line; this.lineType = lineType; return this; }
        public Builder setLineAnchor(int anchor) { this.lineAnchor = anchor; return this; }
        public Builder setPosition(float position) { this.position = position; return this; }
        public Builder setPositionAnchor(int anchor) { this.positionAnchor = anchor; return this; }
        public Builder setSize(float size) { this.size = size; return this; }
        public Builder setBitmapHeight(float height) { this.bitmapHeight = height; return this; }
        public Builder setWindowColor(int color) { this.windowColor = color; this.windowColorSet = true; return this; }
        public Builder setVerticalType(int verticalType) { this.verticalType = verticalType; return this; }
        public Cue build() { return new Cue(this); }
    }
}
