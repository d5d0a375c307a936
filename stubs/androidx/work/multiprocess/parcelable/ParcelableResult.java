// Stand-in for work-multiprocess's ParcelableResult (not served): a worker result as its kind and output data.
package androidx.work.multiprocess.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Data;
import androidx.work.ListenableWorker;

public final class ParcelableResult implements Parcelable {
    public final ListenableWorker.Result a;

    public ParcelableResult(ListenableWorker.Result result) {
        a = result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(a instanceof ListenableWorker.Result.Success ? 1 : a instanceof ListenableWorker.Result.Retry ? 2 : 3);
        out.writeByteArray(a.getOutputData().toByteArray());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableResult> CREATOR = new Creator<ParcelableResult>() {
        @Override
        public ParcelableResult createFromParcel(Parcel in) {
            int kind = in.readInt();
            Data output = Data.fromByteArray(in.createByteArray());
            return new ParcelableResult(kind == 1 ? ListenableWorker.Result.success(output)
                    : kind == 2 ? ListenableWorker.Result.retry() : ListenableWorker.Result.failure(output));
        }

        @Override
        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };
}
