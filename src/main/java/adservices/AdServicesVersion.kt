/*
 * Reads the platform's SDK extension level for Android S, checking the release first because
 * SdkExtensions is unavailable before Android R.
 */
package adservices

import android.os.Build
import android.os.ext.SdkExtensions

object AdServicesVersion {

    /** The AdServices extension version for Android S, or 0 before Android R. */
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) else 0
}
