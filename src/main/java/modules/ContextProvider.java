/*
 * Gives out a ContextModule's context through InstanceProvider.
 */
package modules;

import inject.InstanceProvider;

// Provides the module's context.
public final class ContextProvider implements InstanceProvider {
    public final ContextModule module;

    public ContextProvider(ContextModule module) {
        this.module = module;
    }

    @Override
    public Object provide() {
        // Reads the module's field on every call, without caching it.
        return module.context;
    }
}
