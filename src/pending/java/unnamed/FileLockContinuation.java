/*
 * Holds the suspended state of FileLockCoordinator.withFileLock, with fields that keep its locals
 * and lock objects across a suspension. invokeSuspend stores the resumed value and calls
 * withFileLock again with this continuation, which picks the resume point from label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.FileInputStream;
import java.nio.channels.FileLock;

public final class FileLockContinuation extends ContinuationImpl {
   public Object result;
   public final FileLockCoordinator owner;
   public boolean locked;
   public ChannelContext channelContext;
   public FileInputStream channel;
   public FileLock fd;
   public int label;

   public FileLockContinuation(FileLockCoordinator owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks the call as a resumption, following the Kotlin
      // coroutine convention.
      this.label |= Integer.MIN_VALUE;
      return this.owner.withFileLock(null, this);
   }
}
