package player.source;

import kotlin.reflect.KClass;

/**
 * Looks up and registers ResourceExpander instances keyed by the given class reference.
 */
public interface ResourceResolver {
    <T extends ResourceExpander> T resolve(KClass<T> kClassRef);

    void register(ResourceExpander scope);

    <T extends ResourceExpander> T lookup(KClass<T> kClassRef);
}
