/*
 * Collects full name, phone, email and password, trims each, and refuses the form if any is blank.
 * It then sends the map as the register body through signIn, which saves the returned token and
 * opens the properties list.
 */
package com.ixritia.rentmanager.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.utils.UiMessage

class RegisterFragment : Fragment(R.layout.fragment_register) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fields = mapOf(
            "fullName" to view.findViewById<EditText>(R.id.fullNameInput),
            "phone" to view.findViewById<EditText>(R.id.phoneInput),
            "email" to view.findViewById<EditText>(R.id.emailInput),
            "password" to view.findViewById<EditText>(R.id.passwordInput)
        )
        val registerButton: Button = view.findViewById(R.id.registerButton)

        registerButton.setOnClickListener {
            // The map keys become the body's field names, so renaming a key changes what the
            // server receives; unlike login, the password is trimmed too.
            val body = fields.mapValues { it.value.text.toString().trim() }

            if (body.values.any { it.isEmpty() }) {
                UiMessage.error(view, "All fields are required")
                return@setOnClickListener
            }

            signIn(this, registerButton, view.findViewById(R.id.progressBar)) {
                it.register(body)
            }
        }
    }
}
