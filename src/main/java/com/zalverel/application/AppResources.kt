/*
 * Resource lookups through the application context, for code that is given no Context.
 */
package com.zalverel.application

import android.graphics.drawable.Drawable

object AppResources {

    fun getString(id: Int): String = BaseApplication.getContext().getString(id)

    fun getDrawable(id: Int): Drawable = BaseApplication.getContext().getDrawable(id)!!
}
