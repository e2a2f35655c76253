/*
 * Callback interface that receives a single ResultValue through onResult.
 */
package unnamed;

public interface ResultCallback6 {
   void onResult(ResultValue result);
}
