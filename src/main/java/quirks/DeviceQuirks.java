package quirks;

import java.util.ArrayList;

import app.holder.TaggedHolder;
import callbacks.CallbackHolder;

// The quirks of the device the app runs on; no device is known to need one yet.
public final class DeviceQuirks {
    /**
     * Starts as an empty list; nothing in this class adds to it.
     */
    public static final CallbackHolder quirks = new CallbackHolder(new TaggedHolder(new ArrayList()));

    private DeviceQuirks() {
    }
}
