/*
 * Shows one switch that stores a dark mode flag and applies the matching night mode at once.
 */
package com.ixritia.rentmanager.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.ixritia.rentmanager.R

/**
 * Writes the app_settings/dark_mode flag that MainActivity reads before inflating its views.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val prefs = requireContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        val switchDarkMode: CompoundButton = view.findViewById(R.id.switchDarkMode)

        // The switch is set before the listener is attached, so restoring the saved state neither
        // writes it back nor reapplies the mode.
        switchDarkMode.isChecked = prefs.getBoolean("dark_mode", false)
        switchDarkMode.setOnCheckedChangeListener { _, checked ->
            prefs.edit().putBoolean("dark_mode", checked).apply()
            // setDefaultNightMode applies app-wide and recreates started activities, so the change
            // shows without a restart.
            AppCompatDelegate.setDefaultNightMode(
                if (checked) AppCompatDelegate.MODE_NIGHT_YES
                else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
    }
}
