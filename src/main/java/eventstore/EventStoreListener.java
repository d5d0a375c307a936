package eventstore;

// A step run by EventStoreDb on a database (runInTransaction) or a cursor (tryWithCursor).
public interface EventStoreListener {
   /**
    * input is a SQLiteDatabase from runInTransaction or a Cursor from tryWithCursor, and the
    * result goes back to that caller.
    */
   Object apply(Object input);
}
