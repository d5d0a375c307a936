package observers;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import app.misc.StateQueue;
import app.misc.TaskRunnable;
import app.tasks.DispatchRunnable;
import camera.LiveDataObserver;
import camera.PrefsUtil;
import camera.StateUpdate;

// An observable value kept in a LiveData; observers maps each observer to its LiveData adapter.
public final class LiveDataHolder {
    public final MutableLiveData<Object> liveData = new MutableLiveData<>();
    public final Map<Object, Object> observers = new HashMap<>();

    public void postValue(Object value) {
        // Any thread may post. LiveData keeps only the latest of several posts made before the
        // main thread delivers.
        liveData.postValue(new StateUpdate(value));
    }

    // A second add of the same observer replaces its adapter; LiveData is only touched on the main thread.
    public void addObserver(Executor executor, StateQueue observer) {
        // The old adapter is switched off under the lock before the new one is mapped. It stops
        // delivering even if its main-thread detach runs later.
        synchronized (observers) {
            LiveDataObserver old = (LiveDataObserver) observers.get(observer);
            if (old != null) old.active.set(false);
            LiveDataObserver adapter = new LiveDataObserver(executor, observer);
            observers.put(observer, adapter);
            PrefsUtil.mainThreadExecutor().execute(new TaskRunnable(this, old, adapter, 3));
        }
    }

    public void removeObserver(StateQueue observer) {
        synchronized (observers) {
            // Removing an unknown observer does nothing. A known adapter is deactivated at once
            // and detached on the main thread.
            LiveDataObserver adapter = (LiveDataObserver) observers.remove(observer);
            if (adapter != null) {
                adapter.active.set(false);
                PrefsUtil.mainThreadExecutor().execute(new DispatchRunnable(20, this, adapter));
            }
        }
    }
}
