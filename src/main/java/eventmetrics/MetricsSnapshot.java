/*
 * Everything one metrics upload reports: the time window, the drop counts per log source,
 * store-wide storage use and a namespace string.
 */
package eventmetrics;

import java.util.List;

public final class MetricsSnapshot {
   public final GlobalMetrics window;
   public final List<DroppedEventGroup> groups;
   public final MetricsState state;
   public final String namespace;

   public MetricsSnapshot(GlobalMetrics window, List<DroppedEventGroup> groups, MetricsState state, String namespace) {
      this.window = window;
      this.groups = groups;
      this.state = state;
      this.namespace = namespace;
   }
}
