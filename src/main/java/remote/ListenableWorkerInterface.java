package remote;

import android.os.IInterface;

// The remote worker service's interface ("androidx.work.multiprocess.IListenableWorkerImpl").
public interface ListenableWorkerInterface extends IInterface {
}
