/*
 * Pairs a raw SQL string with optional arguments and binds them to a SQLite program when bind is
 * called. The companion walks the array in order and maps each Kotlin type to the matching bind
 * call.
 */
package app.query

import androidx.sqlite.db.SupportSQLiteProgram

internal class SqlQuery(
    private val query: String,
    private val bindArgs: Array<Any?>? = null
) : Query {
    override fun bind(statement: SupportSQLiteProgram) = ArgBinder.bindAll(statement, bindArgs)
    override fun getSql(): String = query

    companion object ArgBinder {
        /**
         * Float widens to double, small integer types widen to long, and Boolean binds as 1 or 0.
         * Any other type throws IllegalArgumentException.
         */
        private fun bindArg(statement: SupportSQLiteProgram, index: Int, value: Any?) = when (value) {
            null -> statement.bindNull(index)
            is ByteArray -> statement.bindBlob(index, value)
            is Float -> statement.bindDouble(index, value.toDouble())
            is Double -> statement.bindDouble(index, value)
            is Long -> statement.bindLong(index, value)
            is Int -> statement.bindLong(index, value.toLong())
            is Short -> statement.bindLong(index, value.toLong())
            is Byte -> statement.bindLong(index, value.toLong())
            is String -> statement.bindString(index, value)
            is Boolean -> statement.bindLong(index, if (value) 1L else 0L)
            else -> throw IllegalArgumentException("Cannot bind $value at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String")
        }

        /**
         * Argument i binds at index i + 1 because SQLite parameters start at one. A null array
         * binds nothing.
         */
        fun bindAll(statement: SupportSQLiteProgram, values: Array<out Any?>?) {
            values?.forEachIndexed { i, value -> bindArg(statement, i + 1, value) }
        }
    }
}
