package g3

import android.database.sqlite.SQLiteDatabase

/** Wraps one open SQLiteDatabase. */
class c_2(@JvmField val a: SQLiteDatabase)
