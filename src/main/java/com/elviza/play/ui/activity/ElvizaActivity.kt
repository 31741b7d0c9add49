package com.elviza.play.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's activity base, under BaseActivity: an AppCompatActivity, so the screens have the
 * support action bar and the navigation helpers.
 */
abstract class ElvizaActivity : AppCompatActivity()
