/*
 * Unlocks the app with a saved phone number and a typed PIN. The phone is read from Prefs once at
 * start, the click handler validates input, and a coroutine calls loginWithPin on the server. A
 * successful reply may carry a token, saved through TokenManager, and a phone, written back to
 * Prefs, before the user enters MainActivity and this screen closes. Error bodies are mapped to
 * toasts by keyword, and a blank phone sends the user to MainActivity instead of calling the
 * server. A separate link opens CreatePinActivity.
 */
package com.ixritia.rentmanager.pin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixritia.rentmanager.MainActivity
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.PinLoginRequest
import com.ixritia.rentmanager.utils.NoAutofill
import com.ixritia.rentmanager.utils.Prefs
import kotlinx.coroutines.launch

class PinUnlockActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_unlock)

        // 🔹 Disable system autofill / credential suggestions at window level
        NoAutofill.applyToWindow(window)

        val pinInput: EditText = findViewById(R.id.etPin)
        val btnUnlock: Button = findViewById(R.id.btnUnlock)
        val btnCreatePin: TextView = findViewById(R.id.btnCreatePin)
        // Every later access goes through ?., so the spinner steps are simply skipped when the
        // layout has no such view.
        val progress: ProgressBar? = findViewById(R.id.progressBar)   // optional (won't crash if missing)

        // 🔹 PIN must be plain numbers ONLY (no password autofill)
        NoAutofill.pin(pinInput)

        // ✅ Phone is required for PIN login
        val phone = Prefs.getPhone(this)
        // hasPin only drives the warning toast below; the unlock button stays active and the
        // server decides whether a PIN exists.
        val hasPin = Prefs.hasPin(this)

        // Still show the screen without a saved PIN, but explain.
        if (!hasPin) {
            toast("No PIN found. Create one or use email login")
        }

        btnUnlock.setOnClickListener {
            val pin = pinInput.text.toString().trim()

            // phone was captured in onCreate and is not re-read here, so a phone saved after this
            // screen opened is not seen until the activity is recreated.
            if (phone.isBlank()) {
                toast("Session expired. Please login again")
                goToEmailLogin()
                return@setOnClickListener
            }

            if (pin.isBlank()) {
                toast("Enter PIN")
                return@setOnClickListener
            }

            // Only a minimum is enforced: a 3-digit entry is refused locally, while longer entries
            // go to the server.
            if (pin.length < 4) {
                toast("PIN must be at least 4 digits")
                return@setOnClickListener
            }

            // The button stays disabled until the coroutine's finally block, so repeated taps
            // cannot start parallel logins.
            btnUnlock.isEnabled = false
            progress?.visibility = View.VISIBLE

            lifecycleScope.launch {
                try {
                    val api = RetrofitClient.api(this@PinUnlockActivity)
                    val req = PinLoginRequest(phone = phone, pin = pin)

                    val res = api.loginWithPin(req)

                    if (res.isSuccessful) {
                        // body may be null even on success; then token and userPhone are both
                        // null, nothing is saved, and the user still enters the app.
                        val body = res.body()

                        // ✅ Save token (if backend returns it)
                        val token = body?.token
                        val userPhone = body?.phone
                        if (!token.isNullOrEmpty()) {
                            TokenManager(this@PinUnlockActivity).saveToken(token)
                        }

                        // ✅ Keep phone updated if backend returns it
                        if (!userPhone.isNullOrEmpty()) {
                            Prefs.savePhone(this@PinUnlockActivity, userPhone)
                        }

                        toast("Welcome back 👋")

                        // 🚪 Enter app
                        startActivity(
                            Intent(
                                this@PinUnlockActivity,
                                MainActivity::class.java
                            )
                        )
                        finish()

                    } else {
                        val err = res.errorBody()?.string() ?: ""
                        // Checks run top to bottom on the raw error text: "PIN not found" matches
                        // the first branch, "Invalid PIN" the second, and a body such as "PIN
                        // disabled" also shows "Wrong PIN" because the PIN check comes before the
                        // disabled one.
                        when {
                            err.contains("not found", ignoreCase = true) ->
                                toast("No PIN found. Create one")
                            err.contains("Invalid", ignoreCase = true) || err.contains("PIN", ignoreCase = true) ->
                                toast("Wrong PIN")
                            err.contains("disabled", ignoreCase = true) ->
                                toast("Account disabled")
                            else -> toast("Login failed")
                        }
                    }

                } catch (e: Exception) {
                    // Any exception from client setup or the call ends here with a fixed message,
                    // no exception text; the finally block restores the button either way.
                    e.printStackTrace()
                    toast("Network error. Check connection")
                } finally {
                    btnUnlock.isEnabled = true
                    progress?.visibility = View.GONE
                }
            }
        }

        // 🔁 Create PIN flow
        btnCreatePin.setOnClickListener {
            // This screen is not finished, so Back from CreatePinActivity returns here.
            startActivity(Intent(this, CreatePinActivity::class.java))
        }
    }

    /**
     * Reached only when the stored phone is blank; finish() drops this screen from the back stack
     * so MainActivity handles what comes next.
     */
    private fun goToEmailLogin() {
        // If no session, return to app root/login screen
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Called both from onCreate and from the coroutine; both run on the main thread, which Toast
     * requires.
     */
    fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
