/*
 * Marker interface that extends AdRequestBuilderBase without adding members.
 */
package unnamed;

public interface ExtendedAdRequestBuilder extends AdRequestBuilderBase
{
}
