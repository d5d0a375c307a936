/*
 * Restores a StateQueue from a comma-joined preference string and checks how enqueue, remove and
 * pausing keep that string in step. Runnable::run as the executor makes each write land before the
 * next assert reads it.
 */
package app.tests.misc;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.misc.StateQueue;

@RunWith(RobolectricTestRunner.class)
public class StateQueueTest {
    @Test
    public void restoresSkipsEmptyItemsPersistsAndRefusesSeparator() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("q", Context.MODE_PRIVATE);
        // Empty items between commas are skipped on restore, leaving a then b.
        prefs.edit().putString("topic_operation_queue", "a,,b,").commit();
        StateQueue q = StateQueue.createFromPreferences(prefs, Runnable::run);
        assertEquals("a", q.peek());
        assertTrue(q.enqueue("c"));
        assertEquals("a,b,c,", prefs.getString("topic_operation_queue", null));
        // An item containing the comma separator is refused and the stored string is unchanged.
        assertFalse(q.enqueue("x,y"));
        assertTrue(q.remove("a"));
        assertEquals("b,c,", prefs.getString("topic_operation_queue", null));
        // While paused, enqueue still reports success but the stored string is not rewritten.
        q.paused = true;
        assertTrue(q.enqueue("d"));
        assertEquals("b,c,", prefs.getString("topic_operation_queue", null));
    }
}
