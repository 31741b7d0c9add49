package com.elviza.play

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View

/**
 * Shows the given view while no active network is connected and hides it once one is, recomputing
 * the state on each broadcast it receives.
 */
class NetworkReceiver(private val view: View) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = cm.getActiveNetworkInfo()
        // A missing active network counts as disconnected.
        val isConnected = networkInfo != null && networkInfo.isConnected
        if(isConnected) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}
