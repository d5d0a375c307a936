package androidx.fragment.app;

// An animation effect of an operation.
public class AnimationEffect extends SpecialEffect {
    /**
     * Adds no behaviour. Completion is SpecialEffect.complete, which runs onComplete once.
     */
    public AnimationEffect(ViewOperation operation, Runnable onComplete) {
        super(operation, onComplete);
    }
}
