package app.tests.ui

import a2.Migration
import a2.e0_2
import a2.g_2
import androidx.sqlite.db.SupportSQLiteProgram
import app.util.AppHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class DataHelpersTest {
    @Test
    fun bindArgsBindsEachTypeAndRefusesOthers() {
        val got = ArrayList<Any?>()
        val program = object : SupportSQLiteProgram {
            override fun bindNull(index: Int) { got += "null@$index" }
            override fun bindLong(index: Int, value: Long) { got += value }
            override fun bindDouble(index: Int, value: Double) { got += value }
            override fun bindString(index: Int, value: String) { got += value }
            override fun bindBlob(index: Int, value: ByteArray) { got += value.size }
            override fun clearBindings() {}
            override fun close() {}
        }
        AppHelper.bindArgs(program, arrayOf(null, byteArrayOf(1, 2), 3, 2.5f, "x", true))
        assertEquals(listOf("null@1", 2, 3L, 2.5, "x", 1L), got)
        assertThrows(IllegalArgumentException::class.java) { AppHelper.bindArgs(program, arrayOf(Any())) }
    }

    @Test
    fun parseVersionNeedsThreeParts() {
        assertEquals(r3.g_2(1, 2, 3, "beta"), AppHelper.parseVersion("1.2.3-beta"))
        assertNull(AppHelper.parseVersion("1.2"))
    }

    @Test
    fun everyCleanUpRunsAndTheFirstFailureIsRethrown() = runBlocking {
        val ran = ArrayList<String>()
        fun migration(name: String, fails: Boolean) = object : Migration {
            override suspend fun shouldMigrate(data: Any?) = true
            override suspend fun migrate(data: Any?) = "$data+$name"
            override suspend fun cleanUp() { ran += name; if (fails) throw IllegalStateException(name) }
        }
        val api = object : e0_2 {
            var data: Any? = "v0"
            override suspend fun a(transform: g_2) = transform(data).also { data = it }
        }
        val error = runCatching {
            AppHelper.runMigrations(AppHelper(), listOf(migration("a", true), migration("b", false), migration("c", true)), api)
        }.exceptionOrNull()!!
        assertEquals(listOf("a", "b", "c"), ran)
        assertEquals("a", error.message)
        assertEquals("c", error.suppressed.single().message)
        assertEquals("v0+a+b+c", api.data)
    }
}
