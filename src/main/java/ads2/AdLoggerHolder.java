package ads2;

public abstract class AdLoggerHolder {
    /**
     * A single static logger, created with WaterfallAdLoader's class.
     */
    private static final ao.d_2 logger = ao.f_2.k(WaterfallAdLoader.class);

    public static final ao.d_2 getLogger() {
        return logger;
    }
}
