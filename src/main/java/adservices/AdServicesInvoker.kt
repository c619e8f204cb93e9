package adservices

import android.content.Context
import android.util.Log

object AdServicesInvoker {

    /**
     * Runs an AdServices manager factory, returning null when the AdServices classes are missing
     */
    fun <T> runIfAvailable(
        context: Context,
        tag: String,
        manager: (Context) -> T?
    ): T? {
        // Only NoClassDefFoundError becomes null here; other exceptions from the factory
        // propagate, and a null from the factory is returned as is.
        return try {
            manager(context)
        } catch (e: NoClassDefFoundError) {
            Log.d(
                tag,
                "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                        AdServicesVersion.version()
            )
            null
        }
    }
}
