/*
 * Holds one static SLF4J logger, named after WaterfallAdLoader and returned by getLogger().
 */
package ads2;

public abstract class AdLoggerHolder {
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(WaterfallAdLoader.class);

    public static final org.slf4j.Logger getLogger() {
        return logger;
    }
}
