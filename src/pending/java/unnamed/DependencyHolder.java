/*
 * Holds the dependencies passed at construction alongside two error loggers that are assigned
 * later.
 */
package unnamed;

import android.content.Context;

public final class DependencyHolder {
  public final RemoteConfig config;
  public final EventReporter repository;
  public final Context context;
  public final TaskExecutor executor;

  /**
   * Mutable and not set by the constructor, so it stays null until assigned.
   */
  public ErrorLogger firstHandler;

  public ErrorLogger secondHandler;

  public DependencyHolder(RemoteConfig config, EventReporter repository, Context context, TaskExecutor executor) {
    this.config = config;
    this.repository = repository;
    this.context = context;
    this.executor = executor;
  }
}
