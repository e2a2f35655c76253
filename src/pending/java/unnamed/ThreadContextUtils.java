/*
 * Updates and restores thread state for a coroutine context. updateThreadContext() uses the given
 * state, or folds the context from 0 with elementKey when the state is null. A result of 0 returns
 * the noThreadElements marker; an Integer n builds ElementsHolder(n, context) and folds it through
 * updateKey. restore() takes that returned value.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.Objects;

public abstract class ThreadContextUtils {
  public static final Marker2 noThreadElements = new Marker2("NO_THREAD_ELEMENTS", (byte)3);
  
  public static final ContextKey elementKey;
  
  static {
    elementKey = new ContextKey((byte)16);
    restoreKey = new ContextKey((byte)17);
    updateKey = new ContextKey((byte)18);
  }
  
  public static final ContextKey restoreKey;
  
  public static final ContextKey updateKey;
  
  public static final void restore(CoroutineContext context, Object oldState) {
    // The marker means the update found nothing, so there is nothing to restore.
    if (oldState != noThreadElements) {
      if (!(oldState instanceof ElementsHolder)) {
        Object element = context.fold(null, restoreKey);
        ThreadElement threadElement = (ThreadElement) element;
        throw null;
      } 
      ElementsHolder elementsHolder = (ElementsHolder)oldState;
      int i = elementsHolder.elements.length;
      --i;
      if (i >= 0) {
        elementsHolder.elements[i].getClass();
        Object value = elementsHolder.values[i];
        throw null;
      } 
    } 
  }
  
  public static final Object fetchElements(CoroutineContext context) {
    Object object = context.fold(0, elementKey);
    Objects.requireNonNull(object);
    return object;
  }
  
  public static final Object updateThreadContext(CoroutineContext context, Object state) {
    Object object = state;
    if (state == null)
      object = fetchElements(context); 
    // This is an identity test: a fold that changes nothing returns the boxed 0 it started from,
    // and Integer.valueOf caches small values, so both are the same object.
    if (object == Integer.valueOf(0))
      return noThreadElements; 
    if (!(object instanceof Integer)) {
      ThreadElement element = (ThreadElement) object;
      throw null;
    } 
    ElementsHolder holder = new ElementsHolder(((Number)object).intValue(), context);
    return context.fold(holder, updateKey);
  }
}
