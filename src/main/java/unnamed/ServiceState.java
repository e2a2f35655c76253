/*
 * Two-valued state of a service, either stopped or started.
 */
package unnamed;

public enum ServiceState {
  STOPPED,
  STARTED,
}
