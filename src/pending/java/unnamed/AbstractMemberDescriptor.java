/*
 * Base class for member descriptors that fixes most answers to constants. The kind is ENUM_ENTRY
 * and the modality is FINAL, there is no dispatch or context receiver, the parameter and override
 * lists are empty, and every boolean flag is false. Subclasses supply the return type, substitute
 * and getOriginal. Several getters follow one pattern: a null result is reported with a numeric
 * code, then throw null raises NullPointerException.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractMemberDescriptor implements Scheduler2, MemberDescriptor
{
    public DescriptorKind getKind()
    {
        return DescriptorKind.ENUM_ENTRY;
    }
    
    public abstract DescriptorSourceType getReturnType();
    
    /**
     * The owner is verified before the default type is read, so a failed owner check stops the
     * call before any type is returned.
     */
    public DescriptorSourceType getDefaultTypeChecked()
    {
        OwnerChecks.verify(DescriptorOwners.ownerOf(this));
        DescriptorSourceType type = getDefaultType();
        if (type != null)
        {
            return type;
        }
        DescriptorNullChecks.reportNull(17);
        throw null;
    }
    
    public ReceiverParameter getDispatchReceiverParameter()
    {
        return null;
    }
    
    public abstract DescriptorSourceType substitute(AbstractFilter substitutor);
    
    public boolean isInfix()
    {
        return false;
    }
    
    public boolean isConst()
    {
        return false;
    }
    
    @Override
    public Encoding getVisibility()
    {
        // Visibility is always the shared EncodingDefaults.DEFAULT.
        Encoding visibility = EncodingDefaults.DEFAULT;
        if (visibility != null)
        {
            return visibility;
        }
        ClassNullChecks.reportNull(17);
        throw null;
    }
    
    public List getValueParameters()
    {
        List list = Collections.EMPTY_LIST;
        if (list != null)
        {
            return list;
        }
        DescriptorNullChecks.reportNull(6);
        throw null;
    }

    @Override
    public Modality getModality()
    {
        return Modality.FINAL;
    }

    public DescriptorSourceType getEmptyScope()
    {
        return EmptySetProvider.INSTANCE;
    }
    
    public boolean isLateInit()
    {
        return false;
    }

    /**
     * Overriding this also changes what getDefaultTypeChecked and substituteSafely return.
     */
    public DescriptorSourceType getDefaultType()
    {
        return EmptySetProvider.INSTANCE;
    }
    
    @Override
    public abstract BaseDescriptor getOriginal();

    /**
     * A no-op substitutor returns the default type as it is. Any other substitutor gets a new
     * SubstitutingType that pairs the default type with a Substitutor created from it.
     */
    public DescriptorSourceType substituteSafely(AbstractFilter substitutor)
    {
        if (substitutor.isNoOp())
        {
            DescriptorSourceType type = getDefaultType();
            if (type != null)
            {
                return type;
            }
            DescriptorNullChecks.reportNull(12);
            throw null;
        }

        Substitutor wrapped = Substitutor.create(substitutor);
        return new SubstitutingType(getDefaultType(), wrapped);
    }
    
    @Override
    public List getEmptyList()
    {
        List list = Collections.EMPTY_LIST;
        if (list != null)
        {
            return list;
        }
        ClassNullChecks.reportNull(18);
        throw null;
    }
    
    public boolean isExternal()
    {
        return false;
    }
    
    public Collection getOverriddenDescriptors()
    {
        List list = Collections.EMPTY_LIST;
        if (list != null)
        {
            return list;
        }
        OverrideNullChecks.reportNull(16);
        throw null;
    }
    
    public FieldDescriptor getBackingField()
    {
        // Backing fields are not supported, so every call throws.
        throw new UnsupportedOperationException();
    }
    
    public AbstractMemberDescriptor self()
    {
        return this;
    }
    
    public ContextReceiver getContextReceiver()
    {
        return null;
    }
    
    public boolean isOperator()
    {
        return false;
    }
}
