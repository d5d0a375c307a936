package inject;

// Provides one object, made or kept by the provider.
public interface InstanceProvider {
    Object provide();
}
