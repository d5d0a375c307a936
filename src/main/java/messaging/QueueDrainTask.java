package messaging;

import android.content.SharedPreferences;

import app.misc.StateQueue;

/** Writes a persisted StateQueue back to its preferences, each item followed by the separator. */
public final class QueueDrainTask implements Runnable {
    private final StateQueue queue;

    /** kind 0 is the only kind: persist the queue. */
    public QueueDrainTask(StateQueue queue, int kind) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // e.g. items a and b with separator ',' give "a,b,".
        StringBuilder sb = new StringBuilder();
        // Holds the queue's lock while reading, so concurrent edits cannot change it mid-copy.
        synchronized (queue.queue) {
            for (Object item : (Iterable<?>) queue.queue) sb.append(item).append(queue.separator);
        }
        ((SharedPreferences) queue.preferences).edit().putString((String) queue.queueKey, sb.toString()).commit();
    }
}
