/*
 * Holds the WorkManager log tag, built with Logger.tagWithPrefix.
 */
package app.workers;

import androidx.work.Logger;

public final class WorkerTags {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr");
}
