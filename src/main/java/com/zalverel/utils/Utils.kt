/*
 * Turns a drawable into a bitmap, for code that needs a Bitmap rather than a Drawable.
 */
package com.zalverel.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

object Utils {

    /**
     * Draws the drawable, tint included, on a new bitmap of its own size.
     */
    fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        // Throws for a drawable without an intrinsic size, such as a colour drawable that reports
        // -1.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This overwrites the drawable's own bounds. For example, a 24 by 24 icon is drawn from
        // 0,0 to 24,24.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
