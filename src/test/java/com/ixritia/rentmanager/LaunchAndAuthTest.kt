package com.ixritia.rentmanager

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.pin.CreatePinActivity
import com.ixritia.rentmanager.pin.PinUnlockActivity
import com.ixritia.rentmanager.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchAndAuthTest : AppTest() {

    @Test
    fun j1_withoutTokenLauncherOpensLoginWithBarsHidden() {
        // No token is saved in this fresh application, so the launcher is expected to route to
        // MainActivity on its login destination.
        val main = launch() as MainActivity
        assertEquals(R.id.loginFragment, main.nav().currentDestination?.id)
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomNav).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.topToolbar).visibility)
    }

    @Test
    fun j2_loginSavesTokenAndPhoneAndShowsBars() {
        val user = newUser()
        // login() goes through the login form, so the token and phone checked below are whatever
        // the app saved from the login answer.
        val main = login(user)
        assertFalse(TokenManager(app).getToken().isNullOrEmpty())
        assertEquals(user.phone, Prefs.getPhone(app))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomNav).visibility)
    }

    @Test
    fun j2_wrongPasswordStaysOnLogin() {
        val user = newUser()
        val main = launch() as MainActivity
        // An empty form is pressed first, so the local check answers before any request is sent.
        main.click(R.id.loginButton)
        main.waitForText("Enter email and password")
        // Without this wait, the next message would be queued behind the first snackbar and could
        // be lost.
        main.waitForNoSnackbar()
        main.type(R.id.emailInput, user.email)
        main.type(R.id.passwordInput, "wrong")
        main.click(R.id.loginButton)
        main.waitForText("Invalid email or password")
        assertEquals(R.id.loginFragment, main.nav().currentDestination?.id)
        // A refused login must leave no token behind, not even an empty one.
        assertNull(TokenManager(app).getToken())
    }

    @Test
    fun j4_loggedOutUserIsSentBackToLogin_barsFollowTheScreen() {
        val main = launch() as MainActivity
        // Logged out, asking for settings is expected to land on login instead.
        main.nav().navigate(R.id.settingsFragment)
        assertEquals(R.id.loginFragment, main.nav().currentDestination?.id)
        main.backLeavesApp()
        // From here on a valid token is saved, so the protected screens open and only the bar rule
        // is checked.
        TokenManager(app).saveToken(newUser().token)
        // Each pair is a destination and the visibility that both bars must have on it. For
        // example, registerFragment hides both bars, while settingsFragment shows both.
        for ((screen, bars) in listOf(R.id.settingsFragment to View.VISIBLE, R.id.registerFragment to View.GONE,
                R.id.propertiesFragment to View.VISIBLE, R.id.createPropertyFragment to View.GONE, R.id.subscriptionFragment to View.GONE)) {
            main.nav().navigate(screen)
            assertEquals(listOf(bars, bars), listOf(R.id.bottomNav, R.id.topToolbar).map { main.findViewById<View>(it).visibility })
        }
    }

    @Test
    fun j5_logoutClearsTokenAndPinFlag() {
        val main = login()
        Prefs.savePin(app)
        val toolbar = main.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.topToolbar)
        // The logout menu item has the login destination's id, so this triggers it just as a tap
        // on the toolbar menu would.
        toolbar.menu.performIdentifierAction(R.id.loginFragment, 0)
        assertNull(TokenManager(app).getToken())
        assertFalse(Prefs.hasPin(app))
        assertEquals(R.id.loginFragment, main.nav().currentDestination?.id)
        main.backLeavesApp()
    }

    /** Login is then the only entry, so Back closes MainActivity and no screen under it runs on. */
    private fun MainActivity.backLeavesApp() {
        // Back from login finishes MainActivity only if login is the root of the back stack.
        onBackPressedDispatcher.onBackPressed()
        waitFor("MainActivity to finish") { isFinishing }
    }

    @Test
    fun j6_darkModeSwitchAppliesNowAndOnNextStart() {
        val main = login()
        main.findViewById<View>(R.id.bottomNav).let { (it as com.google.android.material.bottomnavigation.BottomNavigationView).selectedItemId = R.id.settingsFragment }
        // Settings was selected through the bottom bar just above, so this switch belongs to the
        // settings screen.
        main.click(R.id.switchDarkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The mode is forced back to NO so that the next assertion can only pass if a new
        // MainActivity restores YES from the saved setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(app.getSharedPreferences("app_settings", 0).getBoolean("dark_mode", false))
    }

    @Test
    fun j1_withTokenLauncherRoutesByServerPinAnswer() {
        val user = newUser()
        TokenManager(app).saveToken(user.token)
        // This new user has no PIN on the server, so the launcher is expected to open PIN
        // creation.
        assertTrue(launch() is CreatePinActivity)
        http("POST", "auth/send-otp?phone=${user.phone}", token = user.token)
        http("POST", "auth/set-pin", mapOf("email" to user.phone, "otp" to backend.lastOtp(user.phone), "pin" to "1234"), user.token)
        assertTrue(launch() is PinUnlockActivity)
        // A token the server never issued is expected to fall through to MainActivity rather than
        // to either PIN screen.
        TokenManager(app).saveToken("revoked")
        assertTrue(launch() is MainActivity)
    }

    @Test
    fun j1_serverDownOpensMain() {
        TokenManager(app).saveToken(newUser().token)
        // The port is kept so that the restart below serves the same base URL that the app was
        // given.
        val port = backend.port
        backend.stop()
        try {
            // With the server down and no local PIN flag, the launcher cannot ask about the PIN
            // and opens MainActivity.
            assertTrue(launch() is MainActivity)
            // A PIN made on this device still guards the saved token.
            Prefs.savePin(app)
            assertTrue(launch() is PinUnlockActivity)
        } finally {
            backend.start(port)
        }
        // With the server back, its answer that this user has no PIN is expected to win over the
        // local flag saved above.
        assertTrue(launch() is CreatePinActivity)
    }

    @Test
    fun j3_registerLogsInAndSavesPhone() {
        val taken = newUser()
        // The phone keeps the taken user's last eight digits but swaps the 2547 prefix for 2541,
        // so only the email collides. For example, 254712345678 becomes 254112345678.
        val phone = "2541" + taken.phone.takeLast(8)
        val main = launch() as MainActivity
        // registerText switches the login screen to the register screen, and the first press of
        // register below then has every field empty.
        main.click(R.id.registerText)
        main.click(R.id.registerButton)
        main.waitForText("All fields are required")
        // A snackbar queued behind a shown one is held weakly by SnackbarManager and lost on GC.
        main.waitForNoSnackbar()
        mapOf(R.id.fullNameInput to "New Landlord", R.id.phoneInput to phone, R.id.emailInput to taken.email,
            R.id.passwordInput to "pass1234").forEach { (id, text) -> main.type(id, text) }
        main.click(R.id.registerButton)
        // The duplicate email is refused; the app must stay on register and save no token.
        main.waitForText("Email already registered")
        assertEquals(R.id.registerFragment, main.nav().currentDestination?.id)
        assertNull(TokenManager(app).getToken())
        // Only the email is changed; the other fields keep what was typed above.
        main.type(R.id.emailInput, "new." + taken.email)
        main.click(R.id.registerButton)
        waitFor("the properties list") { main.nav().currentDestination?.id == R.id.propertiesFragment }
        assertEquals(phone, Prefs.getPhone(app))
        // http() fails on any unsuccessful status, so this checks that the token saved by
        // registration is accepted by the server.
        http("GET", "properties", token = TokenManager(app).getToken())
    }
}
