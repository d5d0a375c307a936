/*
 * Wraps a pooled RoomSQLiteQuery so callers can bind string arguments and pass it wherever a
 * SupportSQLiteQuery is expected. getSql, bindTo and getArgCount delegate to the pooled query. The
 * expected order is acquire, bind, run, then release.
 */
package database;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/** A pooled query with bound arguments (Room's query pool underneath); release it when done. */
public final class SqlQuery implements SupportSQLiteQuery {
    private final RoomSQLiteQuery query;

    private SqlQuery(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static SqlQuery acquire(int argCount, String sql) {
        // Takes its arguments in the opposite order to RoomSQLiteQuery.acquire(sql, argCount).
        return new SqlQuery(RoomSQLiteQuery.acquire(sql, argCount));
    }

    /** index starts at 1. */
    public void bindString(int index, String value) {
        query.bindString(index, value);
    }

    public void release() {
        // Returns the pooled query to Room's pool, where a later acquire may reuse it, so this
        // wrapper must not be used afterwards.
        query.release();
    }

    @Override
    public String getSql() {
        return query.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        query.bindTo(program);
    }

    @Override
    public int getArgCount() {
        return query.getArgCount();
    }
}
