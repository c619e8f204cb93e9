/*
 * Builds Running records for this app's processes from ActivityManager data. findProcessesForApp
 * keeps processes sharing the app's uid and marks as default the one named like the application's
 * processName; currentProcess picks the entry with this pid, else builds one through buildRunning.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import report.ProcessInfo.Process.Info.Details.Running

object ProcessInfoHelper {

    fun findProcessesForApp(context: Context): List<Running> {
        val appUid = context.applicationInfo.uid
        val appPackageName = context.applicationInfo.processName

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or null process list yields an empty list, not an error.
        val runningAppProcesses = activityManager?.runningAppProcesses ?: emptyList()

        return runningAppProcesses
            .filterNotNull()
            .filter { it.uid == appUid }
            .map { processInfo ->
                Running.builder()
                    .setProcessName(processInfo.processName)
                    .setPid(processInfo.pid)
                    .setImportance(processInfo.importance)
                    .setIsDefaultProcess(processInfo.processName == appPackageName)
                    .build()
            }
    }

    fun currentProcess(context: Context): Running {
        val pid = Process.myPid()
        // The fallback record has importance 0 and isDefaultProcess false, whatever the real
        // process is.
        findProcessesForApp(context).firstOrNull { it.pid == pid }?.let { return it }

        // Fall back to a record built from the current process name.
        return buildRunning(processName = currentProcessName(), pid = pid)
    }

    private fun currentProcessName(): String {
        // myProcessName is used only above TIRAMISU, so TIRAMISU itself takes the Application
        // path; below P the name is empty.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName() ?: ""
        } else {
            ""
        }
    }

    @JvmOverloads
    fun buildRunning(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false,
    ): Running {
        return Running.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setIsDefaultProcess(isDefaultProcess)
            .build()
    }
}
