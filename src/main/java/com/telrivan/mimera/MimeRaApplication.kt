/*
 * Starts the Hilt component graph for the app and gives WorkManager a configuration with default
 * settings.
 */
package com.telrivan.mimera

import android.app.Application
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: starts Hilt's graph, and hands WorkManager its configuration so that it
 * starts on first use.
 */
@HiltAndroidApp(Application::class)
class MimeRaApplication : Hilt_MimeRaApplication(), Configuration.Provider {

    /**
     * Builds a new Configuration with only default settings each time it is read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
