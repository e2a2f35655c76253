/*
 * Joins the set view base class with the flow sink interface without adding members.
 */
package unnamed;

public abstract class AbstractSetView extends SetViewBase implements FlowSink
{
}
