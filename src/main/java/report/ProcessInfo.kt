/*
 * Nests a Running record of one process's name, pid, importance and default-process flag inside
 * empty wrapper classes, and builds it through a fluent Builder. Each setter returns the builder
 * itself, so calls can be chained. build() copies the current fields into a new Running, and any
 * field never set stays empty, zero or false.
 */
package report

/**
 * What is known of one of the app's running processes.
 */
class ProcessInfo {
    class Process {
        class Info {
            class Details {
                data class Running(
                    val processName: String,
                    val pid: Int,
                    val importance: Int,
                    val isDefaultProcess: Boolean,
                ) {
                    /**
                     * A builder can be reused, since build() reads its fields as they are at that
                     * moment.
                     */
                    class Builder {
                        private var processName = ""
                        private var pid = 0
                        private var importance = 0
                        private var isDefaultProcess = false

                        fun setProcessName(processName: String) = apply { this.processName = processName }
                        fun setPid(pid: Int) = apply { this.pid = pid }
                        fun setImportance(importance: Int) = apply { this.importance = importance }
                        fun setIsDefaultProcess(isDefaultProcess: Boolean) = apply { this.isDefaultProcess = isDefaultProcess }
                        fun build() = Running(processName, pid, importance, isDefaultProcess)
                    }

                    companion object {
                        @JvmStatic
                        fun builder() = Builder()
                    }
                }
            }
        }
    }
}
