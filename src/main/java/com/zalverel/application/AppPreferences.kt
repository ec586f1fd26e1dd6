/*
 * Reads and writes strings in one private preferences file named app, which AuthorizeFunctions and
 * BaseApplication use.
 */
package com.zalverel.application

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {

    /**
     * This is fetched on every access, so BaseApplication.onCreate must already have run.
     */
    private val preferences: SharedPreferences
        get() = BaseApplication.getContext().getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getValue(key: String, default: String?): String? = preferences.getString(key, default)

    /**
     * apply writes to disk later, but a following getValue already sees the new value.
     */
    fun setValue(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
