/*
 * PriorityMapping stores the ordinal, so reordering these constants changes stored values.
 */
package eventpriority;

public enum Priority {
   DEFAULT,
   VERY_LOW,
   HIGHEST
}
