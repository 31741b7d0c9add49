package com.elviza.play

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Records the screens the user opens as Crashlytics breadcrumbs, so a crash report shows the way
 * to it. setup takes the tracker once; trackScreen logs the screen's name.
 */
object ScreenTracker {
    private var crashlytics: FirebaseCrashlytics? = null

    /**
     * Repeat calls keep the instance from the first call.
     */
    fun setup(activity: Activity) {
        if (crashlytics == null) {
            crashlytics = FirebaseCrashlytics.getInstance()
        }
    }

    /**
     * Before setup, crashlytics is null and nothing is logged.
     */
    fun trackScreen(activity: Activity) {
        crashlytics?.log("Screen: " + activity.javaClass.simpleName)
    }
}
