/*
 * Mutable account record of album ids, a string-to-string tracks map, and a premium flag whose
 * start and end dates default to construction time.
 */
package com.elviza.play.media.model

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

data class AccountModel(
    var albumIds: ArrayList<String> = arrayListOf<String>(),
    var tracks: HashMap<String, String> = hashMapOf<String, String>(),
    var isPremium: Boolean = false,
    var premiumStart: Date = Date(),
    var premiumEnd: Date = Date())
