/*
 * Collects a new numeric PIN twice, checks it locally, then asks the backend to send an OTP to the
 * stored phone and passes the PIN and phone on to OtpVerificationActivity. onCreate binds the
 * views, turns off autofill on the window and both fields, and reads the phone from Prefs once.
 * handleCreatePin runs the checks, then disables the button and shows progress while the request
 * runs in lifecycleScope. A successful send and a "wait before requesting another OTP" error both
 * open the OTP screen, since in either case a code has already been sent.
 */
package com.ixritia.rentmanager.pin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.utils.NoAutofill
import com.ixritia.rentmanager.utils.Prefs
import kotlinx.coroutines.launch

class CreatePinActivity : AppCompatActivity() {

    private lateinit var etPin: EditText
    private lateinit var etConfirmPin: EditText
    private lateinit var btnContinue: Button
    /**
     * Nullable so a layout without a progressBar still works; every use goes through ?.
     */
    private var progress: ProgressBar? = null
    private lateinit var phone: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_pin)
        NoAutofill.applyToWindow(window)

        etPin = findViewById(R.id.etPin)
        etConfirmPin = findViewById(R.id.etConfirmPin)
        btnContinue = findViewById(R.id.btnContinue)
        progress = findViewById(R.id.progressBar)
        NoAutofill.pin(etPin)
        NoAutofill.pin(etConfirmPin)

        // Read once here; a blank value does not stop the screen but is rejected when Continue is
        // tapped.
        phone = Prefs.getPhone(this)

        btnContinue.setOnClickListener {
            handleCreatePin()
        }
    }

    // =========================
    // 🔐 VALIDATE PIN
// =========================
    private fun handleCreatePin() {
        val pin = etPin.text.toString().trim()
        val confirm = etConfirmPin.text.toString().trim()
        val currentPhone = phone

        if (currentPhone.isBlank()) {
            toast("Session expired. Please login again")
            return
        }

        // Example: "123" stops here, while "12a4" passes the length check and fails the digit
        // check below.
        if (pin.length < 4) {
            toast("PIN must be at least 4 digits")
            return
        }

        if (!pin.all { it.isDigit() }) {
            toast("PIN must contain only numbers")
            return
        }

        if (pin != confirm) {
            toast("PINs do not match")
            return
        }

        btnContinue.isEnabled = false
        progress?.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.api(this@CreatePinActivity).sendOtp(phone)

                if (response.isSuccessful) {
                    toast("OTP sent successfully 📲")
                    goToOtpScreen(pin, currentPhone)
                } else {
                    // Falls back to an empty string when there is no error body, so the checks
                    // below end at the generic failure message.
                    val errorMsg = response.errorBody()?.string() ?: ""

                    when {
                        // Checked before the broader "phone" match, so a rate-limit message that
                        // also contains "phone" is still treated as already sent.
                        errorMsg.contains("Wait before requesting another OTP", ignoreCase = true) -> {
                            toast("OTP already sent. Check your phone 📲")
                            goToOtpScreen(pin, currentPhone)
                        }

                        errorMsg.contains("phone", ignoreCase = true) -> {
                            toast("Invalid phone number")
                        }

                        else -> toast("Failed to send OTP")
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                toast("Network error. Check connection")
            } finally {
                btnContinue.isEnabled = true
                progress?.visibility = View.GONE
            }
        }
    }

    // =========================
    // 🔁 GO TO OTP SCREEN
// =========================
    private fun goToOtpScreen(pin: String, phone: String) {
        val intent = Intent(this, OtpVerificationActivity::class.java)
        // The PIN travels only as an intent extra; nothing in this screen stores it.
        intent.putExtra("PIN", pin)
        intent.putExtra("PHONE", phone)
        startActivity(intent)
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
