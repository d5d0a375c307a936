/*
 * Keeps each use case's setup by ID in attach order, plus the IDs that stream now, in activation
 * order.
 */
package cameraimpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cameracore.SessionSetup;

// Which use cases are attached to a camera, and which of them stream now.
public final class AttachState {
    private final Map<String, SessionSetup> attached = new LinkedHashMap<>();
    private final List<String> active = new ArrayList<>();

    public void attach(String useCaseId, SessionSetup setup, boolean isActive) {
        attached.put(useCaseId, setup);
        // Removing first keeps each ID in the active list at most once. Re-attaching an active use
        // case moves it to the end.
        active.remove(useCaseId);
        if (isActive) active.add(useCaseId);
    }

    public boolean isAttached(String useCaseId) {
        return attached.containsKey(useCaseId);
    }

    public void setInactive(String useCaseId) {
        // The setup stays attached and still counts for getAttachedConfigs.
        active.remove(useCaseId);
    }

    public Collection<SessionSetup> getAttachedConfigs() {
        // Returns a copy, so callers can iterate it while attachments change.
        return new ArrayList<>(attached.values());
    }

    public List<SessionSetup> getActiveConfigs() {
        List<SessionSetup> list = new ArrayList<>();
        for (String id : active) list.add(attached.get(id));
        return list;
    }
}
