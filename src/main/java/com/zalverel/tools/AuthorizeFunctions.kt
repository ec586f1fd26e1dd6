/*
 * Saves sign-in results as strings under fixed keys in AppPreferences. RegistrationTest reads them
 * back by those keys.
 */
package com.zalverel.tools

import com.zalverel.application.AppPreferences

object AuthorizeFunctions {

    /**
     * Stored as the text true or false.
     */
    fun setRegistrationState(registered: Boolean) = AppPreferences.setValue("registration_state", registered.toString())

    fun setAuthorizationHeader(header: String?) = AppPreferences.setValue("authorization_header", header)

    fun setCommentsHeaders(headers: String?) = AppPreferences.setValue("comments_headers", headers)
}
