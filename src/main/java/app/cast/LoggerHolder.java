package app.cast;

import reflection.KClass;
import reflection.Reflection;

public abstract class LoggerHolder {
    public static final KClass logger() {
        return LOGGER;
    }

    /**
     * Initialised once, when the class loads; every later call returns the same KClass.
     */
    private static final KClass LOGGER = Reflection.forClass(BitmovinCastPlayer.class);
}
