package values;

// Something whose int values are visited by an IntVisitor.
public interface ValueOwner {
}
