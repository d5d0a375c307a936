package adcallbacks;

// Told with the loaded result of an ad step, or null when nothing loaded.
public interface LoadListener {
    void onLoaded(Object result);
}
