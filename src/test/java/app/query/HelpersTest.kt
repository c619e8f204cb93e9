/*
 * Checks small helpers in isolation with hand-written fakes: SqlQuery's argument binding,
 * TokenScheduler's timed stop of work, ProcessInfoHelper, AdServicesInvoker's fallback to null,
 * and CloseableRegistry's closing order.
 */
package app.query

import android.content.Context
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.test.core.app.ApplicationProvider
import adservices.AdServicesInvoker
import app.process.ProcessInfoHelper
import app.viewmodel.CloseableRegistry
import app.scheduling.TokenScheduler
import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.impl.model.WorkGenerationalId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    /**
     * Records each bind as an index and value; blobs are recorded by size, since ByteArray
     * equality is by identity and would defeat the list comparison.
     */
    private class RecordingProgram : SupportSQLiteProgram {
        val bound = mutableListOf<Pair<Int, Any?>>()
        override fun bindNull(index: Int) { bound += index to null }
        override fun bindLong(index: Int, value: Long) { bound += index to value }
        override fun bindDouble(index: Int, value: Double) { bound += index to value }
        override fun bindString(index: Int, value: String) { bound += index to value }
        override fun bindBlob(index: Int, value: ByteArray) { bound += index to value.size }
        override fun clearBindings() = bound.clear()
        override fun close() {}
    }

    @Test
    fun sqlQueryBindsEachTypeFromIndexOneAndRefusesOthers() {
        val program = RecordingProgram()
        val query = SqlQuery("SELECT * FROM t WHERE a = ?", arrayOf(null, byteArrayOf(1, 2), 1.5f, 7, "x", true, false))
        query.bind(program)
        assertEquals("SELECT * FROM t WHERE a = ?", query.getSql())
        // Arguments bind by position from index 1, one per element even though the SQL has a
        // single "?". In order: null, blob (size 2), Float widened to 1.5 as a double, Int as Long
        // 7, String, then true and false as 1 and 0.
        assertEquals(listOf(1 to null, 2 to 2, 3 to 1.5, 4 to 7L, 5 to "x", 6 to 1L, 7 to 0L), program.bound)
        // An argument of any other type is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { SqlQuery("?", arrayOf(Any())).bind(program) }
    }

    @Test
    fun tokenSchedulerStopsAfterTheDelayAndNotAfterCancel() {
        val waiting = mutableMapOf<Runnable, Long>()
        // This scheduler holds each runnable with its delay until the test runs it by hand; cancel
        // removes it.
        val scheduler = object : RunnableScheduler {
            override fun scheduleWithDelay(delayMillis: Long, runnable: Runnable) { waiting[runnable] = delayMillis }
            override fun cancel(runnable: Runnable) { waiting.remove(runnable) }
        }
        val stopped = mutableListOf<Pair<StartStopToken, Int>>()
        val tokens = TokenScheduler(scheduler, object : WorkLauncher {
            override fun startWork(workSpecId: StartStopToken, runtimeExtras: WorkerParameters.RuntimeExtras?) {}
            override fun stopWork(workSpecId: StartStopToken, reason: Int) { stopped += workSpecId to reason }
        }, delayMillis = 1000)
        val a = StartStopToken(WorkGenerationalId("a", 0))
        val b = StartStopToken(WorkGenerationalId("b", 0))

        tokens.schedule(a)
        tokens.schedule(b)
        tokens.cancel(b)
        // Only a's timeout remains, set to the 1000 ms delay; cancelling b removed its runnable.
        assertEquals(listOf(1000L), waiting.values.toList())
        // Running the held runnables acts as the delay elapsing.
        waiting.keys.toList().forEach { it.run() }
        // So a is stopped with the timeout reason, and b is not stopped at all.
        assertEquals(listOf(a to WorkInfo.STOP_REASON_TIMEOUT), stopped)
    }

    @Test
    fun processInfoHelperFindsTheCurrentProcess() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val current = ProcessInfoHelper.currentProcess(context)
        assertEquals(android.os.Process.myPid(), current.pid)
        // Under Robolectric the running process is named after the package.
        assertEquals(context.packageName, current.processName)
    }

    @Test
    fun adServicesInvokerReturnsTheManagerOrNullWhenItsClassesAreMissing() {
        val context: Context = ApplicationProvider.getApplicationContext()
        assertEquals("manager", AdServicesInvoker.runIfAvailable(context, "test") { "manager" })
        // A NoClassDefFoundError thrown by the block yields null instead of propagating.
        assertEquals(null, AdServicesInvoker.runIfAvailable<String>(context, "test") { throw NoClassDefFoundError("android.adservices") })
    }

    @Test
    fun closeableRegistryClosesOnClearAndAtOnceAfterIt() {
        val closed = mutableListOf<String>()
        val registry = CloseableRegistry()
        registry.addCloseable { closed += "plain" }
        registry.putCloseable("key", { closed += "first" })
        registry.putCloseable("key", { closed += "second" })
        // Putting a second closeable under an existing key closes the replaced one at once.
        assertEquals(listOf("first"), closed)

        registry.clear()
        registry.addCloseable { closed += "late" }
        // clear closes the keyed entry before the plain one, and a closeable added after clear is
        // closed immediately.
        assertEquals(listOf("first", "second", "plain", "late"), closed)
    }
}
