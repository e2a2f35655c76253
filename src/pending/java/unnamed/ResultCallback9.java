/*
 * Callback that receives a result code together with an accompanying data object.
 */
package unnamed;

public interface ResultCallback9 {
    void onResult(int resultCode, Object data);
}
