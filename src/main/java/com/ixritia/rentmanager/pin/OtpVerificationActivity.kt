/*
 * Completes PIN setup by confirming an OTP. The screen collects the code and pairs it with the PIN
 * passed in the launching intent. The phone comes from the intent or, failing that, from Prefs,
 * and all three go to the server's setUserPin call. Input checks run on each click before any
 * network work, and the button stays disabled with the progress bar shown until the coroutine's
 * finally block restores them. On success the PIN is marked as set in Prefs and the user moves to
 * MainActivity; each failure becomes a short toast.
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
import com.ixritia.rentmanager.MainActivity
import com.ixritia.rentmanager.R
import com.ixritia.rentmanager.network.RetrofitClient
import com.ixritia.rentmanager.network.models.SetUserPinRequest
import com.ixritia.rentmanager.utils.NoAutofill
import com.ixritia.rentmanager.utils.Prefs
import kotlinx.coroutines.launch

class OtpVerificationActivity : AppCompatActivity() {

    private lateinit var etOtp: EditText
    lateinit var btnVerify: Button
    lateinit var progress: ProgressBar

    /**
     * Both are set in onCreate before the click listener exists, so the listener never reads them
     * uninitialized; a missing PIN extra becomes an empty string that the click checks turn into a
     * toast.
     */
    lateinit var pin: String
    lateinit var phone: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        // 🔹 Disable system autofill / credential suggestions
        NoAutofill.applyToWindow(window)

        etOtp = findViewById(R.id.etOtp)
        btnVerify = findViewById(R.id.btnVerify)
        progress = findViewById(R.id.progressBar)

        // 🔹 OTP is NUMBER ONLY → disable password autofill explicitly
        NoAutofill.plainNumber(etOtp, 6)

        // --- Receive PIN + phone from intent ---
        pin = intent.getStringExtra("PIN") ?: ""

        // Preferred: accept phone from intent (if previous screen passed it)
        // Fallback: use saved session phone from Prefs if not provided
        phone = intent.getStringExtra("PHONE") ?: Prefs.getPhone(this)

        // --- Button Click ---
        btnVerify.setOnClickListener {
            val otp = etOtp.text.toString().trim()

            if (otp.isBlank()) {
                toast("Enter OTP")
                return@setOnClickListener
            }

            // Only a lower bound is checked here: "123" is refused, while "1234" and longer codes
            // go on to the server.
            if (otp.length < 4) {
                toast("Invalid OTP")
                return@setOnClickListener
            }

            if (phone.isBlank()) {
                toast("Session expired. Please login again")
                return@setOnClickListener
            }

            if (pin.isBlank()) {
                toast("PIN missing. Restart process")
                return@setOnClickListener
            }

            // Disabling the button blocks a second request while this one is in flight; the
            // finally block turns it back on whatever the outcome.
            btnVerify.isEnabled = false
            progress.visibility = View.VISIBLE

            // lifecycleScope dispatches on the main thread and is cancelled when the activity is
            // destroyed, so the toasts and view updates inside need no thread switch.
            lifecycleScope.launch {
                try {
                    val api = RetrofitClient.api(this@OtpVerificationActivity)

                    // The phone value is sent in the request's email field, alongside the typed
                    // OTP and the PIN from the intent.
                    val req = SetUserPinRequest(
                        email = phone,
                        otp = otp,
                        pin = pin
                    )

                    val response = api.setUserPin(req)

                    if (response.isSuccessful) {
                        toast("PIN created successfully 🎉")

                        // ✅ Mark PIN as set locally
                        Prefs.savePin(this@OtpVerificationActivity)

                        // 🚪 Continue to the main screen
                        startActivity(
                            Intent(
                                this@OtpVerificationActivity,
                                MainActivity::class.java
                            )
                        )
                        // finish() removes this screen so Back from MainActivity does not return
                        // to OTP entry; the finally block still runs afterwards.
                        finish()

                    } else {
                        val err = response.errorBody()?.string() ?: ""
                        // Matching is by substring on the raw error body and in order, so a body
                        // containing both "Invalid" and "expired" shows "Invalid OTP"; an absent
                        // body gives an empty string and falls to the generic message.
                        when {
                            err.contains("Invalid", ignoreCase = true) -> toast("Invalid OTP")
                            err.contains("expired", ignoreCase = true) -> toast("OTP expired. Request new one")
                            else -> toast("Verification failed")
                        }
                    }

                } catch (e: Exception) {
                    // Any exception thrown while building the client or making the call ends here;
                    // the message falls back to "Try again" when the exception has no localized
                    // text.
                    e.printStackTrace()
                    toast("Network error: ${e.localizedMessage ?: "Try again"}")
                } finally {
                    btnVerify.isEnabled = true
                    progress.visibility = View.GONE
                }
            }
        }
    }

    fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
