/*
 * Checks an email and password form locally, then passes a login call to signIn, the helper that
 * RegisterFragment also uses. signIn owns the busy state and the outcome. It runs the call in the
 * view lifecycle scope and on success resets navigation to the properties screen. Every failure
 * ends in an on-screen message.
 */
package com.ixritia.rentmanager.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.network.ApiService
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.AuthResponse
import com.ixritia.rentmanager.utils.ApiErrorHandler
import com.ixritia.rentmanager.utils.Prefs
import com.ixritia.rentmanager.utils.UiMessage
import kotlinx.coroutines.launch
import retrofit2.Response

class LoginFragment : Fragment(R.layout.fragment_login) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emailInput: EditText = view.findViewById(R.id.emailInput)
        val passwordInput: EditText = view.findViewById(R.id.passwordInput)
        val loginButton: Button = view.findViewById(R.id.loginButton)
        val progress: ProgressBar = view.findViewById(R.id.progressBar)

        view.findViewById<TextView>(R.id.registerText).setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_registerFragment)
        }

        loginButton.setOnClickListener {
            // The email is trimmed but the password is not, so spaces around a password are sent
            // as typed.
            val email = emailInput.text.toString().trim()
            val password = passwordInput.text.toString()

            if (email.isEmpty() || password.isEmpty()) {
                UiMessage.error(view, "Enter email and password")
                return@setOnClickListener
            }

            // The lambda receives the ApiService that signIn builds, so the request body is the
            // only part login supplies.
            signIn(this, loginButton, progress) {
                it.login(mapOf("email" to email, "password" to password))
            }
        }
    }
}

/**
 * Runs a login or registration call; on success saves the token and phone, the PIN screens read
 * the phone, and opens the properties list.
 */
internal fun signIn(
    fragment: Fragment,
    button: Button,
    progress: ProgressBar,
    call: suspend (ApiService) -> Response<AuthResponse>
) {
    // Disabled before launching so a second tap cannot start a parallel request; the finally block
    // re-enables it on every outcome.
    button.isEnabled = false
    progress.visibility = View.VISIBLE

    fragment.viewLifecycleOwner.lifecycleScope.launch {
        try {
            val response = call(RetrofitClient.api(fragment.requireContext()))
            val body = response.body()

            // A successful status with an empty body falls to the error branch, the same as a
            // failed status.
            if (response.isSuccessful && body != null) {
                TokenManager(fragment.requireContext()).saveToken(body.token)
                Prefs.savePhone(fragment.requireContext(), body.phone)
                // Popping up to nav_graph inclusively clears the auth screens from the back stack,
                // so Back from the properties screen does not return to them.
                fragment.findNavController().navigate(
                    R.id.propertiesFragment,
                    null,
                    NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
                )
            } else {
                UiMessage.error(fragment.requireView(), ApiErrorHandler.getMessage(response))
            }
        } catch (e: Exception) {
            // Any exception thrown by the call, not only an I/O failure, lands here with the same
            // message.
            UiMessage.error(fragment.requireView(), "Network error. Check connection")
        } finally {
            button.isEnabled = true
            progress.visibility = View.GONE
        }
    }
}
