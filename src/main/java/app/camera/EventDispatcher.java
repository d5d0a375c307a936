package app.camera;

import eventmetrics.DroppedEventGroup;
import eventmetrics.GlobalMetrics;
import eventmetrics.MetricsState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.activity.MultiTaskRunnable;
import app.misc.TaskRunnable;
import app.tasks2.KeyedEvent;
import app.tasks2.KeyedEventMap;
import camera.PrefsUtil;

// Serves several roles. Collector: gathers the parts of an event-store metrics snapshot.
public final class EventDispatcher {
   /**
    * droppedGroups starts empty, and the other parts stay null until they are collected.
    */
   public final List<DroppedEventGroup> droppedGroups = new ArrayList<>();
   public GlobalMetrics globalMetrics;
   public MetricsState storageState;
   public String namespace;
   // Surface node role: the output edges fed from one input edge.
   public KeyedEventMap events;

   // Collector role: starts with no parts.
   public EventDispatcher() {
   }

   // Surface node role: feeds each output edge from input, on the main thread.
   public void connect(KeyedEvent input, KeyedEventMap outputs) {
      events = outputs;
      for (Map.Entry<Object, KeyedEvent> output : outputs.entrySet()) {
         // One task is posted per output edge, each carrying the same input.
         PrefsUtil.mainThreadExecutor().execute(new TaskRunnable(this, input, output, 6));
      }
   }

   // An edge already released is not fed again.
   public void dispatch(KeyedEvent input, Map.Entry output) {
      KeyedEvent edge = (KeyedEvent) output.getValue();
      // The source is set only while both edges are live, so a released input feeds nothing.
      if (!edge.released && !input.released) edge.source = input;
   }

   // Releases every output edge on the main thread.
   public void release() {
      PrefsUtil.mainThreadExecutor().execute(new MultiTaskRunnable(this, 19));
   }
}
