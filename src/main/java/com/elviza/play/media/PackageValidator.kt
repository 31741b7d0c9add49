package com.elviza.play.media

import android.content.Context
import android.os.Process

/**
 * Decides which callers may browse the catalogue: this app, the system, and the allowed packages
 * when the calling uid owns that package name.
 */
class PackageValidator(private val context: Context, private val allowedCallers: Set<String>) {
    /**
     * A listed package name is not enough on its own. The calling uid must also own that name, so
     * another app cannot pass by claiming it. A null package list from the package manager means
     * refusal.
     */
    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean =
        callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID ||
                (callingPackage in allowedCallers &&
                        context.packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) == true)
}

object ValidatorConfig {
    /** Android Auto, Wear OS and the Google app (Assistant). */
    val ALLOWED_CALLERS = setOf(
        "com.google.android.projection.gearhead",
        "com.google.android.wearable.app",
        "com.google.android.googlequicksearchbox"
    )
}
