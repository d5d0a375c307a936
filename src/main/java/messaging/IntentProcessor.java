package messaging;

import android.content.Intent;

// Handles one intent delivered to a messaging service.
public interface IntentProcessor {
    void processIntent(Intent intent);
}
