/*
 * Maps pairs of model class and resource class to LoadProviders. get never returns null: a missing
 * entry, or one registered as null, yields the empty provider.
 */
package app.load;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.util.MultiClassKey;

public class ProviderRegistry {
    public static final MultiClassKey lookupKey = new MultiClassKey();
    public final Map<MultiClassKey, LoadProvider<?,?>> providers = new HashMap<>();

    public <T, Z> void register(Class<T> modelClass, Class<Z> resourceClass, LoadProvider<T, Z> loadProvider) {
        providers.put(new MultiClassKey(modelClass, resourceClass), loadProvider);
    }

    public <T, Z> LoadProvider<T, Z> get(Class<T> modelClass, Class<Z> resourceClass) {
        LoadProvider<T, Z> result;
        // One static key is reused for every lookup instead of allocating a new one; this lock
        // keeps concurrent get calls on any registry from overwriting it mid-lookup, while
        // register does not take it.
        synchronized (lookupKey) {
            lookupKey.set(modelClass, resourceClass);
            result = (LoadProvider<T, Z>) providers.get(lookupKey);
        }
        if (result == null) {
            result = EmptyLoadProvider.empty();
        }
        return result;
    }
}
