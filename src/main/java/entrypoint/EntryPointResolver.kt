package entrypoint

import android.content.Context

object EntryPointResolver {

    @JvmStatic
    fun resolveEntryPoint(
        context: Context,
        entryPoint: Class<*>
    ): Any? {
       // Always passes the application context, whatever kind of context the caller supplies.
       return i7.a_2.a(
           l7.a_2.a(context.applicationContext),
           entryPoint
       )
    }
}
