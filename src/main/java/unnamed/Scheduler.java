package unnamed;

/**
 * Creates {@link ScheduledTask}s for a {@link TimelineWindow}.
 */
public interface Scheduler  {

  /**
   * Schedules a {@link ScheduledTask}.
   *
   * @param window The {@link TimelineWindow} the task belongs to.
   * @param time The time value for the task.
   * @return An instance of a {@link ScheduledTask}
   */
  public abstract ScheduledTask schedule(TimelineWindow window, long time);

  /**
   * Releases resources; does nothing by default.
   */
  public default void release() {
  }

}
