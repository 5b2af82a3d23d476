/*
 * Switches off autofill, view state saving, keyboard learning and text suggestions for input
 * fields. apply and applyToWindow walk a whole view tree through disableTree, which marks every
 * view and passes each EditText to disableEditText. pin and plainNumber start from
 * disableEditText, then force numeric input, and pin also masks the digits and caps the length.
 * Autofill flags are set only on API 26 and above, while the save and IME settings apply on all
 * versions. Only children present at call time are visited, so views added later are not covered.
 */
package com.ixritia.rentmanager.utils

import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.EditText

object NoAutofill {

    fun applyToWindow(window: Window) {
        apply(window.decorView)
    }

    fun apply(root: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On the root, this value excludes the root and all of its descendants from autofill.
            // disableTree still marks each view on its own.
            root.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        // With saving off, views such as EditText do not restore their content after the activity
        // is recreated.
        root.isSaveEnabled = false
        disableTree(root)
    }

    private fun disableTree(view: View) {
        view.isSaveEnabled = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }

        // AutoCompleteTextView extends EditText, so it gets both this treatment and the threshold
        // change below.
        if (view is EditText) {
            disableEditText(view)
        }

        if (view is AutoCompleteTextView) {
            // No typed text can reach Int.MAX_VALUE characters, so typing never triggers the
            // suggestion dropdown.
            view.threshold = Int.MAX_VALUE
        }

        if (view is ViewGroup) {
            // The recursion goes as deep as the view hierarchy.
            for (i in 0 until view.childCount) {
                disableTree(view.getChildAt(i))
            }
        }
    }

    /**
     * This method is public, so single fields can be treated without walking a tree.
     */
    fun disableEditText(editText: EditText) {
        editText.isSaveEnabled = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            // Calling it with no arguments clears any autofill hints the layout declared.
            editText.setAutofillHints()
        }

        // OR keeps existing IME options, such as the action, and only adds the flag.
        editText.imeOptions = editText.imeOptions or EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
        editText.privateImeOptions =
            appendPrivateImeOption(
                current = editText.privateImeOptions
            )

        val inputType = editText.inputType
        // The masks split inputType. For example, TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD
        // gives class TEXT and variation PASSWORD.
        val inputClass = inputType and InputType.TYPE_MASK_CLASS
        val inputVariation = inputType and InputType.TYPE_MASK_VARIATION
        // Password, URI and e-mail fields keep their suggestion behaviour
        val isSensitiveText =
            inputVariation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                inputVariation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                inputVariation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ||
                inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                inputVariation == InputType.TYPE_TEXT_VARIATION_URI

        // NO_SUGGESTIONS is a text flag, so number and phone classes are left unchanged. A plain
        // text field, class TEXT with variation NORMAL, gets the flag added.
        if (inputClass == InputType.TYPE_CLASS_TEXT && !isSensitiveText) {
            editText.inputType = inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
    }

    fun pin(editText: EditText, maxLength: Int = 6) {
        disableEditText(editText)
        // This replaces the whole inputType, dropping any text flags set earlier in favour of a
        // plain number class.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
        // Any existing length cap is removed before the new one is added, and other filters are
        // kept. With filters AllCaps and LengthFilter(10) and a maxLength of 6, the result is
        // AllCaps and LengthFilter(6).
        editText.filters =
            (editText.filters.filterNot { it is InputFilter.LengthFilter } +
                InputFilter.LengthFilter(maxLength)).toTypedArray()
        editText.imeOptions =
            editText.imeOptions or EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
        // Values already present are not duplicated, so repeating the call after disableEditText
        // leaves the string as it was.
        editText.privateImeOptions =
            appendPrivateImeOption(
                current = editText.privateImeOptions
            )
        // Puts the cursor after any existing text, or at 0 when the field is empty.
        editText.setSelection(editText.text?.length ?: 0)
    }

    /**
     * With a null maxLength the current filters, including any length cap, are left untouched.
     */
    fun plainNumber(editText: EditText, maxLength: Int? = null) {
        disableEditText(editText)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        if (maxLength != null) {
            editText.filters =
                (editText.filters.filterNot { it is InputFilter.LengthFilter } +
                    InputFilter.LengthFilter(maxLength)).toTypedArray()
        }
    }

    // Merges the required options into the ';'-separated list without duplicates
    private fun appendPrivateImeOption(current: String?): String {
        // Trace: "foo;;disableAutofill" splits to foo, an empty item and disableAutofill, and the
        // blank item is dropped. The required values are then added and distinct keeps the first
        // copy, giving "foo;disableAutofill;noPersonalizedLearning". A null input gives just the
        // two required values. Entries are not trimmed, so " foo" keeps its space.
        val required = listOf("disableAutofill", "noPersonalizedLearning")
        val values = (current ?: "")
            .split(';')
            .filter { it.isNotBlank() }
        return (values + required)
            .distinct()
            .joinToString(separator = ";")
    }
}
