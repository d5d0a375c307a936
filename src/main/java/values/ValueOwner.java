package values;

// Holds int values and shows each, in order, to a visitor.
public interface ValueOwner {
    void visitValues(IntVisitor visitor);
}
