/*
 * Converter that settles an AnimationState at the session's current progress and returns
 * UnitResult. The id given to the constructor picks where the progress comes from.
 */
package unnamed;

public final class ConfigureStateLambda extends LambdaBase implements Converter {
    public final byte id;
    public final Session3 session;

    public ConfigureStateLambda(Session3 session3, byte b) {
        super(1);
        this.id = b;
        this.session = session3;
    }

    @Override
    public final Object convert(Object obj) {
        switch (this.id) {
            // Id 0 copies progressState.progress and clears both animating and reversed.
            case 0: {
                AnimationState drawConfig = (AnimationState) obj;
                drawConfig.progress = this.session.progressState.progress;
                drawConfig.animating = false;
                drawConfig.reversed = false;
                return UnitResult.INSTANCE;
            }
            // Any other id reads the animator's current progress and clears animating, leaving
            // reversed unchanged.
            default: {
                AnimationState program = (AnimationState) obj;
                Session3 session = this.session;
                program.progress = session.animator.currentProgress();
                program.animating = false;
                return UnitResult.INSTANCE;
            }
        }
    }
}
