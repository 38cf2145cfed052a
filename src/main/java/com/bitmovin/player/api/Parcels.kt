/*
 * Builds a Parcelable.Creator from one read lambda, so hand-parcelled API types only supply their
 * field-reading code; newArray returns an array of nulls.
 */
package com.bitmovin.player.api

import android.os.Parcel
import android.os.Parcelable

/** The creator of a hand-parcelled API type: [read] takes the fields back in the order writeToParcel wrote them. */
internal inline fun <reified T> parcelCreator(crossinline read: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T = read(parcel)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }
