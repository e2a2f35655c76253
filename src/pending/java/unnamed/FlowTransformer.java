/*
 * Flow that builds another Flow2 from an int and a v80 overflow argument.
 */
package unnamed;

public interface FlowTransformer extends Flow2 {
    Flow2 create(int i, v80 bufferOverflow);
}
