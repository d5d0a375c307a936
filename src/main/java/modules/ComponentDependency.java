package modules;

// What a context component needs besides the context.
public interface ComponentDependency {
}
