package eventpriority;

public final class PriorityMapping {
   private PriorityMapping() {
   }

   // Stored value: DEFAULT 0, VERY_LOW 1, HIGHEST 2.
   public static int toValue(Priority priority) {
      // Ordinal-based: reordering Priority changes the meaning of stored priorities.
      return priority.ordinal();
   }
}
