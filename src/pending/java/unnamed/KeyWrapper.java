/*
 * Immutable holder for a single Format2 value.
 */
package unnamed;

public final class KeyWrapper
{
  public final Format2 format;
  
  public KeyWrapper(Format2 format)
  {
    this.format = format;
  }
}
