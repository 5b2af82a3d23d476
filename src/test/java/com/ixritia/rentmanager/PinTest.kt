package com.ixritia.rentmanager

import android.app.Activity
import android.view.View
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.pin.CreatePinActivity
import com.ixritia.rentmanager.pin.OtpVerificationActivity
import com.ixritia.rentmanager.pin.PinUnlockActivity
import com.ixritia.rentmanager.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Clock
import java.time.Duration

class PinTest : AppTest() {

    /**
     * This mirrors what login leaves on the device. The phone can differ from the user's own,
     * which lets a test pair one user's token with another number.
     */
    private fun signedIn(user: User, phone: String = user.phone) {
        TokenManager(app).saveToken(user.token)
        Prefs.savePhone(app, phone)
    }

    private fun withPin(user: User, pin: String = "2468") = user.also {
        http("POST", "auth/send-otp?phone=${it.phone}", token = it.token)
        http("POST", "auth/set-pin", mapOf("email" to it.phone, "otp" to backend.lastOtp(it.phone), "pin" to pin), it.token)
    }

    /** Taps without idling, so only a toast shown before any request is returned. */
    private fun Activity.tap(id: Int): String? {
        // No idling happens here, so any request that the click starts is not answered before the
        // toast is read.
        findViewById<View>(id).performClick()
        return toast()
    }

    private fun Activity.pin(pin: String, confirm: String = pin): String? {
        type(R.id.etPin, pin)
        type(R.id.etConfirmPin, confirm)
        return tap(R.id.btnContinue)
    }

    private fun Activity.opened(): Activity {
        // The activity may be started only after a server answer, so this polls until one is
        // recorded and then builds it.
        waitFor("an activity started from $this") { shadowOf(this).peekNextStartedActivity() != null }
        return follow(this)
    }

    private fun Activity.enterOtp(otp: String) {
        type(R.id.etOtp, otp)
        click(R.id.btnVerify)
    }

    @Test
    fun j7_createPinSendsOtpAndOpensOtpScreenWithPinAndPhone() {
        val user = newUser()
        signedIn(user)
        val create = launch() as CreatePinActivity
        // The two entries differ, so the mismatch toast is expected and no OTP screen should open.
        create.pin("1234", "4321")
        waitForToast("PINs do not match")
        create.pin("1234")
        // The extras carry the chosen PIN and the saved phone to the OTP screen, which then needs
        // no other source for them.
        val otp = create.opened() as OtpVerificationActivity
        assertEquals("1234", otp.intent.getStringExtra("PIN"))
        assertEquals(user.phone, otp.intent.getStringExtra("PHONE"))
        assertTrue(backend.lastOtp(user.phone) != null)
    }

    @Test
    fun j8_sentOtpSetsPinFlagAndOpensMain() {
        val user = newUser()
        signedIn(user)
        val create = launch() as CreatePinActivity
        create.pin("1357")
        val otp = create.opened()
        otp.enterOtp("12345")
        waitForToast("Invalid OTP")
        // The real OTP completes the flow that the wrong one refused.
        otp.enterOtp(backend.lastOtp(user.phone)!!)
        assertTrue(otp.opened() is MainActivity)
        assertTrue(Prefs.hasPin(app))
        // The PIN is now usable against the server directly, with no token.
        assertTrue(http("POST", "auth/pin-login", mapOf("phone" to user.phone, "pin" to "1357")).has("token"))
    }

    @Test
    fun j9_unlockWithPinSavesNewTokenAndCreatePinOpensCreation() {
        val user = withPin(newUser())
        signedIn(user)
        Prefs.savePin(app)
        val unlock = launch() as PinUnlockActivity
        // The create link opens PIN creation. The unlock activity stays usable afterwards because
        // nothing finishes it here.
        unlock.click(R.id.btnCreatePin)
        assertTrue(unlock.opened() is CreatePinActivity)
        unlock.type(R.id.etPin, "1111")
        unlock.click(R.id.btnUnlock)
        // 1111 is not the 2468 that withPin() set, so the server refuses it.
        waitForToast("Wrong PIN")
        unlock.type(R.id.etPin, "2468")
        unlock.click(R.id.btnUnlock)
        assertTrue(unlock.opened() is MainActivity)
        val token = TokenManager(app).getToken()!!
        // Unlocking replaces the saved token with a new one from the server instead of keeping the
        // old one.
        assertNotEquals(user.token, token)
        assertTrue(http("GET", "auth/has-pin", token = token).getBoolean("hasPin"))
    }

    @Test
    fun pinAndOtpEntriesAreCheckedOnDeviceInOrder() {
        val user = newUser()
        TokenManager(app).saveToken(user.token)
        // A token is saved but no phone is, so even mismatched PINs are refused with this message
        // first.
        assertEquals("Session expired. Please login again", (launch() as CreatePinActivity).pin("12", "34"))
        Prefs.savePhone(app, user.phone)
        val create = launch() as CreatePinActivity
        // The checks run in order. 12a has three characters, so the length message comes before
        // the digit check.
        assertEquals("PIN must be at least 4 digits", create.pin("12a", "12a"))
        // 12a4 has four characters but a letter, so the digit message wins even though the
        // confirmation differs.
        assertEquals("PIN must contain only numbers", create.pin("12a4", "5678"))
        assertEquals("PINs do not match", create.pin("1234", "1235"))
        create.pin("1234")
        val otp = create.opened()
        // A blank entry counts as empty.
        otp.type(R.id.etOtp, " ")
        assertEquals("Enter OTP", otp.tap(R.id.btnVerify))
        // Three digits are refused before any request is made, because tap() reads the toast
        // without idling.
        otp.type(R.id.etOtp, "123")
        assertEquals("Invalid OTP", otp.tap(R.id.btnVerify))
    }

    @Test
    fun pinScreensTranslateServerErrors() {
        val user = newUser()
        // 254600000000 is paired with a valid token, and the server is expected to reject that
        // number.
        signedIn(user, "254600000000")
        (launch() as CreatePinActivity).pin("1234")
        waitForToast("Invalid phone number")

        Prefs.savePhone(app, user.phone)
        val create = launch() as CreatePinActivity
        create.pin("1234")
        create.opened()
        // Pressing continue again before the first OTP is used is expected to get the already-sent
        // answer, after which the OTP screen is opened again.
        create.pin("1234")
        waitForToast("OTP already sent")
        val otp = create.opened() as OtpVerificationActivity
        val clock = backend.clock
        backend.clock = Clock.offset(clock, Duration.ofMinutes(6))
        try {
            otp.enterOtp(backend.lastOtp(user.phone)!!)
            waitForToast("OTP expired. Request new one")
        } finally {
            backend.clock = clock
        }

        // The token belongs to a new user who has a PIN, but the saved phone is the first user's,
        // who never finished setting one.
        signedIn(withPin(newUser()), user.phone)
        val unlock = launch() as PinUnlockActivity
        unlock.type(R.id.etPin, "2468")
        unlock.click(R.id.btnUnlock)
        // This waits for an exact match rather than a substring, because toast() returns only the
        // latest toast.
        waitFor("\"No PIN found. Create one\"") { toast() == "No PIN found. Create one" }
    }
}
