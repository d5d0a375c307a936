package values;

// Visits the int values of an owner one by one.
public interface IntVisitor {
    /**
     * The owner comes with each value, so one visitor can serve several owners.
     */
    void appendValue(ValueOwner owner, int value);
}
