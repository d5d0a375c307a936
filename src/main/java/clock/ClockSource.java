/*
 * One method that returns a time value as a long.
 */
package clock;

public interface ClockSource {
   long getTime();
}
