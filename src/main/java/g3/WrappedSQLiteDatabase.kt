package g3

import android.database.sqlite.SQLiteDatabase

/** Wraps one open SQLiteDatabase. */
class WrappedSQLiteDatabase(@JvmField val delegate: SQLiteDatabase)
