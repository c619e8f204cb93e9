// Stand-in for Firebase Crashlytics, which is not served here: its log lines go to the app's log.
package com.google.firebase.crashlytics

import logging.AppLogger

class FirebaseCrashlytics private constructor() {

    /**
     * Nothing is kept for a crash report, unlike Crashlytics.
     */
    fun log(message: String) = AppLogger.warn(message)

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
