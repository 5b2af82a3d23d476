/*
 * Shows long-duration Snackbars attached to the given view. show uses the default styling plus an
 * OK action, while info, success and error set fixed background tints with white text.
 */
package com.ixritia.rentmanager.utils

import android.graphics.Color
import android.view.View
import com.google.android.material.snackbar.Snackbar

object UiMessage {

    fun show(view: View, message: String) {
        // The empty OK handler still lets the user tap to dismiss, because Snackbar dismisses
        // itself when its action is clicked.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAction("OK") {
            }
            .show()
    }

    /**
     * These three variants differ only in their background tint, and none of them has an action
     * button.
     */
    fun info(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setBackgroundTint(Color.parseColor("#607D8B"))
            .setTextColor(Color.WHITE)
            .show()
    }

    fun success(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setBackgroundTint(Color.parseColor("#2E7D32"))
            .setTextColor(Color.WHITE)
            .show()
    }

    fun error(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setBackgroundTint(Color.parseColor("#D32F2F"))
            .setTextColor(Color.WHITE)
            .show()
    }
}
