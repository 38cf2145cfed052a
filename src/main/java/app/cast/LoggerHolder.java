package app.cast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LoggerHolder {
    public static final Logger logger() {
        return LOGGER;
    }

    /**
     * Initialised once, when the class loads; every later call returns the same logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BitmovinCastPlayer.class);
}
