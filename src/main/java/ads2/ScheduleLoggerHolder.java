/*
 * Holds one static SLF4J logger, named after CompositeAdPlayer and returned by getLogger().
 */
package ads2;

public abstract class ScheduleLoggerHolder {
  private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(CompositeAdPlayer.class);

  public static final org.slf4j.Logger getLogger() {
    return logger;
  }
}
