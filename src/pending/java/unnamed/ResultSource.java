/*
 * Joins Source and SuspendFunction2 and adds a DetectionResult getter.
 */
package unnamed;

public interface ResultSource extends Source, SuspendFunction2 {
   DetectionResult getResult();
}
