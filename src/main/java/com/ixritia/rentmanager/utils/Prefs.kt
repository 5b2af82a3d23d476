/*
 * Keeps a PIN-created flag and a phone number in one private SharedPreferences file, opened
 * through prefs on every call. Only a flag that a PIN exists is stored, never a PIN value. All
 * writes use apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package com.ixritia.rentmanager.utils

import android.content.Context

object Prefs {

    private const val PREF_NAME = "rent_manager_prefs"
    private const val KEY_PIN_CREATED = "pin_created"
    private const val KEY_PHONE = "phone"

    fun hasPin(context: Context): Boolean {
        return prefs(context).getBoolean(KEY_PIN_CREATED, false)
    }

    fun savePin(context: Context) {
        prefs(context).edit()
            .putBoolean(KEY_PIN_CREATED, true)
            .apply()
    }

    fun clearPin(context: Context) {
        prefs(context).edit()
            .remove(KEY_PIN_CREATED)
            .apply()
    }

    fun savePhone(context: Context, phone: String) {
        // All whitespace and every plus sign are removed, so "+12 34 56" is stored as "123456";
        // dashes and other characters are kept.
        val cleanPhone = phone.replace("\\s".toRegex(), "")
            .replace("+", "")

        prefs(context).edit()
            .putString(KEY_PHONE, cleanPhone)
            .apply()
    }

    fun getPhone(context: Context): String {
        // An unset phone number reads as an empty string, never null.
        return prefs(context).getString(KEY_PHONE, "") ?: ""
    }

    fun clearPhone(context: Context) {
        prefs(context).edit()
            .remove(KEY_PHONE)
            .apply()
    }

    /**
     * This removes every key in this preferences file, not only the PIN flag and the phone number.
     */
    fun clearAll(context: Context) {
        prefs(context).edit()
            .clear()
            .apply()
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
