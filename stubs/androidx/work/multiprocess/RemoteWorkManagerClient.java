// Stand-in for work-multiprocess's RemoteWorkManagerClient (not served): only its log tag, which its callers read.
package androidx.work.multiprocess;

import androidx.work.Logger;

public final class RemoteWorkManagerClient {
    public static final String i = Logger.tagWithPrefix("RemoteWorkManagerClient");
}
