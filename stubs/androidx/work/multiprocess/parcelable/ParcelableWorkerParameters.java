// Stand-in for work-multiprocess's ParcelableWorkerParameters (not served): writes a worker's id, input, tags and attempt count.
package androidx.work.multiprocess.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkerParameters;

import java.util.ArrayList;

public final class ParcelableWorkerParameters implements Parcelable {
    private final WorkerParameters params;

    public ParcelableWorkerParameters(WorkerParameters params) {
        this.params = params;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // No runtime extras are written here, unlike the library's class.
        out.writeString(params.getId().toString());
        out.writeByteArray(params.getInputData().toByteArray());
        out.writeStringList(new ArrayList<>(params.getTags()));
        out.writeInt(params.getRunAttemptCount());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
