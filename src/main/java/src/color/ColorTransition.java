/*
 * Moves a displayed colour toward a target over repeated advance() calls. transitionTo() sets the
 * target and resets progress to 0. Each advance() then blends toward the target and raises
 * progress, and isFading() stays true until progress reaches 1. The constructor starts at the
 * target with progress 1, so nothing fades.
 */
package src.color;

public final class ColorTransition {
    
    public ColorTransition(GSColor targetColor, int transitionDuration) {
        this.target = targetColor;
        this.currentColor = this.start = targetColor;
        this.duration = transitionDuration;
        this.transitionProgress = 1.0f;
    }
    
    public final boolean isFading() {
        return this.transitionProgress < 1.0f;
    }
    
    /**
     * The blend compounds because currentColor feeds back in: progress 0 keeps it and 1 makes it
     * equal start. Each step is 0.01 (about 100 calls) when the duration changed between the last
     * two transitions, otherwise 0.0005.
     */
    public final void advance() {
        if (this.transitionProgress > 1.0f)
            this.transitionProgress = 1.0f;
        
        this.currentColor = new GSColor(GSColor.blend(this.currentColor, this.start, transitionProgress));
        this.transitionProgress += this.lastDuration != this.duration ? 0.01 : 0.0005;
    }
    
    public final GSColor getCurrentColor() {
        return this.currentColor;
    }
    
    public final boolean differsFrom(GSColor targetColor) {
        return !this.target.equals(targetColor);
    }
    
    public final void transitionTo(GSColor targetColor, int transitionDuration) {
        // Keeps the previous duration; advance() compares it with the new one to choose its step.
        this.lastDuration = this.duration;
        this.target = this.start = targetColor;
        this.duration = transitionDuration;
        this.transitionProgress = 0.0f;
    }
    
    private GSColor currentColor;
    private GSColor target;
    private GSColor start;
    
    private float transitionProgress;
    private int duration;
    private int lastDuration;
    
}
