// Stand-in for work-multiprocess's ParcelableWorkRequest (not served): writes a work request's id, worker, input and tags.
package androidx.work.multiprocess.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;

public final class ParcelableWorkRequest implements Parcelable {
    private final WorkRequest request;

    public ParcelableWorkRequest(WorkRequest request) {
        this.request = request;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these four; the library's class also writes constraints and other work spec fields.
        WorkSpec spec = request.getWorkSpec();
        out.writeString(request.getStringId());
        out.writeString(spec.workerClassName);
        out.writeByteArray(spec.input.toByteArray());
        out.writeStringList(new ArrayList<>(request.getTags()));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
