/*
 * Orders two objects by the rule that kind selects, with target holding what that rule needs;
 * target must have the matching type or compare throws ClassCastException. Kind 0 compares through
 * a chain of Converters, and kind 1 orders MaterialButtons within their toggle group. Kind 2 sorts
 * by descending PriorityProvider value, and any other kind returns whatever number a
 * BinaryFunction gives.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

/**
 * Comparator whose ordering is selected by the kind it is created with.
 */
public final class OrderedComparator implements Comparator {
    public final byte kind;
    public final Object target;

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare;
        switch (this.kind) {
            case 0:
                // The first converter whose two values differ decides; if every converter ties, or
                // the array is empty, the objects compare equal.
                for (Converter converter : (Converter[]) this.target) {
                    int c = CameraIdFinder.compareValues((Comparable) converter.convert(obj), (Comparable) converter.convert(obj2));
                    if (c != 0) {
                        return c;
                    }
                }
                return 0;
            case 1:
                ViewGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                // Boolean.compareTo puts false before true, so buttons with a1 false come first.
                // Then unpressed buttons come before pressed ones, and only after that does the
                // order of the children in the group break the tie.
                int compareTo = Boolean.valueOf(materialButton.a1).compareTo(Boolean.valueOf(materialButton2.a1));
                if (compareTo != 0) {
                    return compareTo;
                }
                int compareTo2 = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                if (compareTo2 != 0) {
                    return compareTo2;
                }
                compare = Integer.compare(materialButtonToggleGroup.indexOfChild(materialButton), materialButtonToggleGroup.indexOfChild(materialButton2));
                break;
            case 2:
                PriorityProvider priorityProvider = (PriorityProvider) this.target;
                // Subtracting obj's priority from obj2's reverses the natural order: priorities 5
                // and 2 give 2 - 5 = -3, so the priority-5 object sorts first.
                return priorityProvider.priorityOf(obj2) - priorityProvider.priorityOf(obj);
            default:
                BinaryFunction function = (BinaryFunction) this.target;
                compare = ((Number) function.invoke(obj, obj2)).intValue();
                break;
        }
        return compare;
    }

    public OrderedComparator(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }
}
