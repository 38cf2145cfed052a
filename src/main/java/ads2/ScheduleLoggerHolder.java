package ads2;

public abstract class ScheduleLoggerHolder {
  /**
   * A single static logger, created with CompositeAdPlayer's class.
   */
  private static final ao.d_2 logger = ao.f_2.k(CompositeAdPlayer.class);

  public static final ao.d_2 getLogger() {
    return logger;
  }
}
