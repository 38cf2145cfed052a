package player.source;

/**
 * Looks up and registers MacroExpander instances keyed by the given class reference.
 */
public interface ResourceResolver {
    <T extends MacroExpander> T resolve(nm.c_2<T> kClassRef);

    void register(MacroExpander scope);

    <T extends MacroExpander> T lookup(nm.c_2<T> kClassRef);
}
