/*
 * Reads the UI configuration and a single flag from the same styleable set, each time obtaining a
 * TypedArray, copying out values and recycling it in a finally block so it is released even when a
 * read throws.
 */
package com.bitmovin.player.ui.web.support

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import app.resourceids.StyleableIds

internal object ConfigAttributesReader {
    fun readConfigAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
    ): ConfigAttributes {
        val styled = context.obtainStyledAttributes(
            attrs, StyleableIds.attributeIds, defStyle, 0,
        )
        return try {
            ConfigAttributes(
                playerUiCss = styled.getString(StyleableIds.playerUiCssIndex),
                playerUiJs = styled.getString(StyleableIds.playerUiJsIndex),
                supplementalPlayerUiCss = styled.getString(StyleableIds.supplementalPlayerUiCssIndex),
                isAutoplayEnabled = styled.getOptionalBoolean(StyleableIds.autoplayEnabledIndex, false),
                isTimeShiftEnabled = styled.getOptionalBoolean(StyleableIds.timeShiftEnabledIndex, true),
                isMuted = styled.getOptionalBoolean(StyleableIds.mutedIndex, false),
            )
        } finally {
            styled.recycle()
        }
    }

    fun readFlag(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
    ): Boolean {
        val styled = context.obtainStyledAttributes(
            attrs, StyleableIds.attributeIds, defStyle, 0,
        )
        return try {
            // Unlike the configuration booleans, a missing flag does not become null but reads as
            // true.
            styled.getBoolean(StyleableIds.flagIndex, true)
        } finally {
            styled.recycle()
        }
    }

    /**
     * null when the attr was not declared in XML, so callers can distinguish
     * "unspecified" from an explicit value.
     */
    private fun TypedArray.getOptionalBoolean(index: Int, default: Boolean): Boolean? = when {
        // Because hasValue is checked first, the defaults passed at each call site (false, true,
        // false) never decide the result for a missing attribute; that case yields null, so an
        // absent time-shift attribute gives null, not true.
        hasValue(index) -> getBoolean(index, default)
        else -> null
    }
}
