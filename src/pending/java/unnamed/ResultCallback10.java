/*
 * Callback contract that receives each single Result row through onResult.
 */
package unnamed;

public interface ResultCallback10 {

    void onResult(Result row);

}
