package com.belvadex.taskmanager

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate

/** The app always runs in the dark theme. */
class TaskApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set in Application.onCreate so it is in place before the first activity starts.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }
}
