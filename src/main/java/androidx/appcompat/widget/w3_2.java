package androidx.appcompat.widget;

// Marks a holder that plays appcompat widget roles (its members come from its other interfaces).
public interface w3_2 {
}
