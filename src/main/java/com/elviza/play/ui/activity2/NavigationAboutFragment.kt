/*
 * Shows the About screen: the bound layout calls this fragment's AboutActions methods to show
 * library licenses, open social pages or the store page, share the app and send feedback.
 * onCreateView binds the fragment as the listener and the host BaseActivity's view model, then
 * places a nested SettingsFragment in the setting container. That fragment loads the preference
 * screen and wires three preferences: account sign-out, cache clearing and a theme switch handled
 * by ThemeToggleListener.
 */
package com.elviza.play.ui.activity2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.google.firebase.auth.FirebaseAuth
import com.elviza.play.AppConstants
import com.elviza.play.MessageHelper
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.databinding.AbstractHomeBinding
import com.elviza.play.ui.activity.BaseActivity
import com.elviza.play.ui.activity.MainActivity
import de.psdev.licensesdialog.LicensesDialog
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.model.Notices

class NavigationAboutFragment : Fragment(), AboutActions {

    private lateinit var binding: AbstractHomeBinding

    /**
     * Shows the licenses dialog from LicensesDialog
     *
     */
    override fun showLicenses() {
        // Lists three libraries, each under the Apache 2.0 license; setIncludeOwnLicense adds the
        // dialog library's own notice as well.
        val notices = Notices()
        notices.addNotice(Notice("Gson", "https://github.com/google/gson", "Copyright 2008 Google Inc.", ApacheSoftwareLicense20()))
        notices.addNotice(Notice("Retrofit", "https://github.com/square/retrofit", "Copyright 2013 Square, Inc.", ApacheSoftwareLicense20()))
        notices.addNotice(Notice("Glide", "https://github.com/bumptech/glide", "Copyright 2014 Google Inc.", ApacheSoftwareLicense20()))

        val builder = LicensesDialog.Builder(activity)
        builder.setNotices(notices)
        builder.setIncludeOwnLicense(true)
        builder.build().show()
    }

    override fun openTwitter() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleMusicApp")))
    }

    override fun openFacebook() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleMusicApp")))
    }

    override fun openInstagram() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplemusicapp/")))
    }

    override fun shareApp() {
        val subject = getString(R.string.discover_app, getString(R.string.app_name))
        // The text is the subject, a blank line, then app_link followed by the package name, so
        // the link points at this app's own package.
        val text = subject + "\n\n" + getString(R.string.app_link) + requireActivity().packageName


        val shareIntent = ShareCompat.IntentBuilder.from(requireActivity())
                .setType("text/plain")
                .setText(text)
                .setSubject(getString(R.string.app_name))
                .intent
        val chooser = Intent.createChooser(shareIntent, "Via...")

        // Checks the share intent rather than the chooser, so when no app accepts plain text
        // nothing is started.
        if (shareIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(chooser)
        }
    }


    override fun sendFeedback() {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(AppConstants.INSTANCE.contactEmailUri)
        // As in shareApp, an app is started only when one handles the contact URI, so there is no
        // crash on devices without one.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun openStorePage() {
        // The store URL is app_link with the package name appended, as in shareApp.
        startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.app_link) + requireActivity().packageName)))
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nav_about, container, false)
        binding.setFragmentListener(this)
        // The host must be a BaseActivity, or the cast throws ClassCastException.
        binding.setViewModel((activity as BaseActivity).viewModel)
        // Using replace rather than add leaves a single SettingsFragment in the container each
        // time the view is created again.
        childFragmentManager.beginTransaction().replace(R.id.setting_container, SettingsFragment()).commit()
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.pref_settings, rootKey)

            // The summary shows the signed-in user's email; with no user, null is passed as the
            // format argument.
            findPreference<Preference>("account")?.setSummary(getString(R.string.pref_account, FirebaseAuth.getInstance().currentUser?.email))

            // A click asks for confirmation first. Only Yes signs out of FirebaseAuth, clears the
            // app's user info and asks MainActivity to show sign-in or intro, so the host must be
            // a MainActivity. Returning true marks the click as handled.
            findPreference<Preference>("account")?.setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
                val dialog = AlertDialog.Builder(requireActivity())
                    dialog.setMessage(getString(R.string.really_logout))
                    dialog.setTitle(getString(R.string.ask_sing_out))
                    dialog.setNegativeButton(R.string.no, null)
                    dialog.setPositiveButton(R.string.yes) { _, _ ->
                        FirebaseAuth.getInstance().signOut()
                        ElvizaApp.getInstance().setUserInfo(null)
                        (activity as MainActivity).showSignInOrIntro()
                    }
                dialog.show()
                true
            })

            findPreference<Preference>("cache")?.setOnPreferenceClickListener(Preference.OnPreferenceClickListener {
                val dialog = AlertDialog.Builder(requireActivity())
                    dialog.setMessage(getString(R.string.really_clear_cache))
                    dialog.setNegativeButton(R.string.no, null)
                    // On Yes, and only when the cache directory exists as a directory, deletes it
                    // with all its contents, removes the offline playlist key from the default
                    // preferences and shows a snackbar on the host's swipeRefreshLayout.
                    dialog.setPositiveButton(R.string.yes) { _, _ ->
                        requireContext().cacheDir?.let { cacheDirectory ->
                            if (cacheDirectory.isDirectory) {
                                requireContext().cacheDir?.deleteRecursively()
                                val editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                editor.remove(AppConstants.INSTANCE.offlinePlaylistKey)
                                // apply writes the removal in the background without blocking the
                                // click.
                                editor.apply()
                                MessageHelper.createSnackbar((activity as BaseActivity).swipeRefreshLayout, R.string.cache_cleared).show()
                            }
                        }
                    }

                dialog.show()
                true
            })

            // The switch's checked state is taken from applyTheme's return value, and its clicks
            // go to the shared ThemeToggleListener.
            findPreference<SwitchPreference>("theme")?.setChecked(ElvizaApp.getInstance().applyTheme())
            findPreference<SwitchPreference>("theme")?.setOnPreferenceClickListener(ThemeToggleListener)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
