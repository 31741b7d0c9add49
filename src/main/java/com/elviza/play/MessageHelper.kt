/*
 * Builds long-duration Snackbars with a red background for errors and the app's accent colour
 * otherwise, and reads the installed package's version name through the application singleton.
 */
package com.elviza.play

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

object MessageHelper {
    fun createSnackbar(view: View, messageResId: Int, isError: Boolean = false): Snackbar {
        val snackbar = Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        snackbar.setActionTextColor(Color.WHITE)
        if(isError) {
            snackbarView.setBackgroundColor(Color.RED)
        } else {
            // The accent colour is resolved through the snackbar view's own context.
            snackbarView.setBackgroundColor(ContextCompat.getColor(snackbarView.context, R.color.colorAccent))
        }
        return snackbar
    }

    fun getVersionName() : String {
        val packageInfo = ElvizaApp.getInstance().packageManager.getPackageInfo(ElvizaApp.getInstance().packageName, 0)
        return packageInfo.versionName
    }
}
