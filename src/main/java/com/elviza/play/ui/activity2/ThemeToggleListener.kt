/*
 * Handles a click on the theme switch by calling ElvizaApp's applyTheme and returning true to mark
 * the click as handled.
 */
package com.elviza.play.ui.activity2

import androidx.preference.Preference
import com.elviza.play.ElvizaApp

internal object ThemeToggleListener : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        ElvizaApp.getInstance().applyTheme()
        return true
    }
}
