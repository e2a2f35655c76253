/*
 * Two-constant enum, Constant and Parameter, with an empty constructor.
 */
package unnamed;

public enum ValueKind
{
	Constant,
	Parameter;

	ValueKind()
	{
	}
}
