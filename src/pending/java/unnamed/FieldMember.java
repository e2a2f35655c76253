package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Member;

/**
 * Member accessor backed by a reflected field.
 */
public final class FieldMember
    extends MemberAccessor
{
    public final Field _field;

    public FieldMember(Field f) { _field = f; }
    /**
     * Returns the wrapped field itself as this accessor's reflective member.
     */
    @Override
    public Member getMember() { return _field; }
}
