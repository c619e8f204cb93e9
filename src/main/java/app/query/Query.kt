/*
 * getSql gives the statement text, and bind fills its placeholders on the program.
 */
package app.query

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * A SQL statement with its arguments: its text, and how it binds them to a compiled program.
 */
internal interface Query {
    fun bind(statement: SupportSQLiteProgram)
    fun getSql(): String
}
