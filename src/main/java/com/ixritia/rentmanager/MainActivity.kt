/*
 * Hosts the navigation graph with a bottom bar and a top toolbar, and applies the saved dark-mode
 * choice before the activity is created. The stored token controls access: with no token, it
 * resets the back stack to the login screen at start. A destination listener re-checks the token
 * on every move, so only login and register can be reached while logged out. The same listener
 * hides both bars on login, register and a few full-screen pages. The toolbar menu opens
 * properties or logs out, which clears the token and PIN and then returns to login.
 */
package com.ixritia.rentmanager

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixritia.rentmanager.auth.TokenManager
import com.ixritia.rentmanager.utils.Prefs

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the first layout is inflated in the saved night
        // mode.
        applySavedTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val tokenManager = TokenManager(this)
        val token = tokenManager.getToken()

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        val bottomNav = findViewById<BottomNavigationView>(R.id.bottomNav)
        val toolbar = findViewById<MaterialToolbar>(R.id.topToolbar)

        // ربط الـ BottomNav بالـ NavController
        bottomNav.setupWithNavController(navController)

        // لو المستخدم مش لوجن أصلاً → يروح LoginFragment
        if (token.isNullOrEmpty()) {
            // Popping up to the graph root inclusively empties the back stack, so Back from login
            // leaves the app instead of reaching a guarded page.
            navController.navigate(
                R.id.loginFragment,
                null,
                NavOptions.Builder()
                    .setPopUpTo(R.id.nav_graph, true)
                    .build()
            )
        }

        // إعداد قائمة الأيقونات في التوب بار
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {

                R.id.propertiesFragment -> {
                    navController.navigate(R.id.propertiesFragment)
                    true
                }

                // The menu item that shares the login destination's id acts as logout rather than
                // plain navigation.
                R.id.loginFragment -> {
                    // تسجيل خروج
                    logout()
                    true
                }

                else -> false
            }
        }

        // إخفاء / إظهار الـ BottomNav و TopToolbar
        navController.addOnDestinationChangedListener { _, destination, _ ->

            val isLoggedIn = !tokenManager.getToken().isNullOrEmpty()

            // لو مش لوجن → لازم يروح LoginFragment دائمًا
            if (!isLoggedIn &&
                destination.id != R.id.loginFragment &&
                destination.id != R.id.registerFragment
            ) {
                // The token is read again on each destination change, because logout clears it
                // after onCreate. This redirect fires the listener again with loginFragment, and
                // that call reaches the when below and hides both bars.
                navController.navigate(
                    R.id.loginFragment,
                    null,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.nav_graph, true)
                        .build()
                )
                // Skipping the rest leaves bar visibility to the redirect's own callback, not to
                // the rejected destination.
                return@addOnDestinationChangedListener
            }

            // For example, a logged-in move to createPropertyFragment hides both bars, while any
            // destination not listed here shows them.
            when (destination.id) {

                // إخفاء الشريطين في Login و Register
                R.id.loginFragment,
                R.id.registerFragment -> {
                    bottomNav.isVisible = false
                    toolbar.isVisible = false
                }

                // إخفاء الشريطين في صفحات معينة
                R.id.propertyContainerFragment,
                R.id.createPropertyFragment,
                R.id.subscriptionFragment -> {
                    bottomNav.isVisible = false
                    toolbar.isVisible = false
                }

                // باقي الصفحات
                else -> {
                    bottomNav.isVisible = true
                    toolbar.isVisible = true
                }
            }
        }
    }

    private fun logout() {
        val tokenManager = TokenManager(this)
        // Clearing both the token and the PIN means the launcher finds no token on the next start
        // and opens MainActivity instead of PIN unlock.
        tokenManager.clearToken()
        Prefs.clearPin(this)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Single-top keeps a login destination that is already on top from being added a second
        // time.
        navController.navigate(
            R.id.loginFragment,
            null,
            NavOptions.Builder()
                .setPopUpTo(R.id.nav_graph, true)
                .setLaunchSingleTop(true)
                .build()
        )
    }

    private fun applySavedTheme() {
        // Reads the dark_mode flag from the app_settings preferences and falls back to light mode
        // when the flag is unset.
        val prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        val darkMode = prefs.getBoolean("dark_mode", false)
        AppCompatDelegate.setDefaultNightMode(
            if (darkMode) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
    }
}
