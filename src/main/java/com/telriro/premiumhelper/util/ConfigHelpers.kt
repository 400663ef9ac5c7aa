/*
 * Reads a string-array resource into an Array<String>, recycling the TypedArray and dropping null
 * entries.
 */
package com.telriro.premiumhelper.util

import android.content.Context

internal fun resourceArrayToTypedArray(context: Context, array: Int): Array<String> {
    val typedArray = context.resources.obtainTypedArray(array)
    return List(typedArray.length()) { index ->
        typedArray.getString(index)
    }.also {
        typedArray.recycle()
    }.filterNotNull().toTypedArray()
}
