/*
 * Mutable two-dimensional float point: plus returns a new point holding the sum, set overwrites
 * both coordinates in place, and equals and hashCode compare both coordinates.
 */
package unnamed;

public final class AbsolutePoint
{
    public float x;
    public float y;

    public AbsolutePoint()
    {
        this(0f, 0f);
    }

    public AbsolutePoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public final AbsolutePoint plus(AbsolutePoint other)
    {
        return new AbsolutePoint(this.x + other.x, this.y + other.y);
    }

    public final void set(Float x, Float y)
    {
        // Null arguments throw NullPointerException on unboxing.
        this.x = x.floatValue();
        this.y = y.floatValue();
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this) return true;
        else if (!(other instanceof AbsolutePoint)) return false;
        AbsolutePoint ap = (AbsolutePoint) other;
        // Float.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, which
        // matches what Float.hashCode gives.
        if (!Float.valueOf(this.x).equals(Float.valueOf(ap.x))) return false;
        if (!Float.valueOf(this.y).equals(Float.valueOf(ap.y))) return false;
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Because x and y are public and mutable, this hash changes whenever they do.
        int result = Float.hashCode(this.x);
        result = result * 31 + Float.hashCode(this.y);
        return result;
    }

    @Override
    public final String toString()
    {
        return "AbsolutePoint(x=" + this.x + "" + this.y + ")";
    }
}
