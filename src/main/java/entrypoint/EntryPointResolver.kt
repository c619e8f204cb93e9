/*
 * Resolves a Hilt entry point of the requested type from the application-level component reachable
 * from any Context.
 */
package entrypoint

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

object EntryPointResolver {

    @JvmStatic
    fun <T> resolveEntryPoint(
        context: Context,
        entryPoint: Class<T>
    ): T {
       // Starting from applicationContext lets activity or service contexts resolve the same
       // application component.
       return EntryPoints.get(
           Contexts.getApplication(context.applicationContext),
           entryPoint
       )
    }
}
