package unnamed;

public final class ResumableCall extends BaseContinuation {
  public final ResumeOwner owner;

  public int stateBits;
  
  public Object pendingResult;

  public ResumableCall(ResumeOwner owner, BaseContinuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object resume(Object result) {
    this.pendingResult = result;
    this.stateBits |= Integer.MIN_VALUE;
    return this.owner.call(this);
  }
}
