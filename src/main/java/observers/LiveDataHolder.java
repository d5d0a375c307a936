package observers;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

// An observable value kept in a LiveData; observers maps each observer to its LiveData adapter.
public final class LiveDataHolder {
    public final MutableLiveData<Object> liveData = new MutableLiveData<>();
    public final Map<Object, Object> observers = new HashMap<>();
}
