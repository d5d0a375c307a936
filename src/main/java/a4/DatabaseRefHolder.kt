package a4

/** Holds the wrapper last made for an open database. */
class DatabaseRefHolder {
    @JvmField
    var database: g3.WrappedSQLiteDatabase? = null
}
