/*
 * Checks three AppHelper utilities. bindArgs binds mixed values to a SQLite program, and
 * parseVersion reads a major.minor.patch-label string. runMigrations threads data through each
 * migration and runs every cleanUp even when some fail.
 */
package app.tests.ui

import a2.Migration
import a2.DataUpdater
import a2.MigrationRunner
import androidx.sqlite.db.SupportSQLiteProgram
import app.util.AppHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

class DataHelpersTest {
    @Test
    fun bindArgs() {
        val got = ArrayList<Any?>()
        // Records each binding in call order so both the order and the converted type can be
        // compared.
        val program = object : SupportSQLiteProgram {
            override fun bindNull(i: Int) { got += "null@$i" }
            override fun bindLong(i: Int, v: Long) { got += v }
            override fun bindDouble(i: Int, v: Double) { got += v }
            override fun bindString(i: Int, v: String) { got += v }
            override fun bindBlob(i: Int, v: ByteArray) { got += v.size }
            override fun clearBindings() {}
            override fun close() {}
        }
        // Indexes start at 1. The blob is recorded by its size, the Int widens to Long, the Float
        // to Double, and true binds as 1L. An unsupported type such as Any throws
        // IllegalArgumentException.
        AppHelper.bindArgs(program, arrayOf(null, byteArrayOf(1, 2), 3, 2.5f, "x", true))
        assertEquals(listOf("null@1", 2, 3L, 2.5, "x", 1L), got)
        assertThrows(IllegalArgumentException::class.java) { AppHelper.bindArgs(program, arrayOf(Any())) }
    }

    @Test
    fun parseVersion() {
        assertEquals(r3.Version(1, 2, 3, "beta"), AppHelper.parseVersion("1.2.3-beta"))
        // A string without a patch part gives null.
        assertNull(AppHelper.parseVersion("1.2"))
    }

    @Test
    fun cleanUpsAllRunFirstFailureRethrown() = runBlocking {
        val ran = ArrayList<String>()
        fun m(name: String, fails: Boolean) = object : Migration {
            override suspend fun shouldMigrate(data: Any?) = true
            override suspend fun migrate(data: Any?) = "$data+$name"
            override suspend fun cleanUp() { ran += name; if (fails) throw IllegalStateException(name) }
        }
        var result: Any? = null
        val api = object : DataUpdater {
            // Applies the transform once to v0 and keeps its output so the chained result can be
            // checked.
            override suspend fun updateData(transform: MigrationRunner) = transform("v0").also { result = it }
        }
        val error = runCatching {
            AppHelper.runMigrations(AppHelper(), listOf(m("a", true), m("b", false), m("c", true)), api)
        }.exceptionOrNull()!!
        // All three cleanUps run even though a and c fail. The first failure is thrown with the
        // later one attached as suppressed, after the data has passed through a, b and c in order.
        assertEquals(listOf("a", "b", "c"), ran)
        assertEquals("a", error.message)
        assertEquals("c", error.suppressed.single().message)
        assertEquals("v0+a+b+c", result)
    }
}
