/*
 * Keeps one JWT in private shared preferences under a single key and reads the user id from its
 * payload without a network call. Saving replaces the stored token and clearing removes it.
 */
package com.ixritia.rentmanager.auth

import android.content.Context
import android.util.Base64
import org.json.JSONObject

class TokenManager(context: Context) {

    private val prefs = context.getSharedPreferences("rent_prefs", Context.MODE_PRIVATE)

    fun saveToken(token: String) {
        prefs.edit()
            .putString("jwt_token", token)
            .apply()
    }

    fun getToken(): String? {
        return prefs.getString("jwt_token", null)
    }

    fun clearToken() {
        prefs.edit()
            .remove("jwt_token")
            .apply()
    }
    fun getUserId(): String {

        // No stored token yields an empty string, as does every decode, JSON or missing-claim
        // failure below, so callers get "" rather than null or an exception.
        val token = getToken() ?: return ""

        return try {

            val parts = token.split(".")
            if (parts.size < 2) return ""

            val payload = parts[1]

            // JWT payloads are base64url without padding
            val decoded = Base64.decode(
                payload,
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )

            val json = String(decoded)

            val obj = JSONObject(json)

            obj.getString("sub")

        } catch (e: Exception) {
            ""
        }
    }
}
