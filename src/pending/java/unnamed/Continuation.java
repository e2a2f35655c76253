/*
 * Resumable computation that exposes its scheduler context and accepts the result to continue
 * with.
 */
package unnamed;

public interface Continuation {
  TaskScheduler getContext();

  void resumeWith(Object result);
}
