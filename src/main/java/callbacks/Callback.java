package callbacks;

/** Marks a holder that serves as a plain callback object; it calls nothing of its own. */
public interface Callback {
}
