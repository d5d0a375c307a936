package app.camera;

import eventmetrics.DroppedEventGroup;
import eventmetrics.GlobalMetrics;
import eventmetrics.MetricsState;

import java.util.ArrayList;
import java.util.List;

// Serves several roles. Collector: gathers the parts of an event-store metrics snapshot.
public final class EventDispatcher {
   public final List<DroppedEventGroup> droppedGroups = new ArrayList<>();
   public GlobalMetrics globalMetrics;
   public MetricsState storageState;
   public String namespace;

   // Collector role: starts with no parts.
   public EventDispatcher() {
   }
}
