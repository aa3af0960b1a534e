/*
 * Produces an opaque colour that sweeps back and forth between two fixed colours. Each process()
 * call moves a progress value by 0.02 and blends the two colours' red, green and blue bytes with
 * it, and getCurrentColor() returns the last blend.
 */
package src.color;

public final class ColorFade {
    
    // The fade colours are fixed; the arguments are not used.
    public ColorFade(int color1, int color2) {
    		this.startColor = 26781;
    	    this.endColor = 65532;
    }
    
    public final int getCurrentColor() {
        return this.currentColor;
    }
    
    /**
     * Progress bounces between 0 and 1, so one sweep takes about 50 calls. While ascending is true
     * the value falls toward 0, and it starts out rising from 0.
     */
    public final void process() {
        if (ascending) {
            this.progress -= 0.02;
            
            if (this.progress <= 0.0f) {
                this.progress = 0.0f;
                this.ascending = false;
            }
        } else {
            progress += 0.02;
            
            if (this.progress >= 1.0f) {
                this.progress = 1.0f;
                this.ascending = true;
            }
        }
        
        // Alpha is forced to 255. Progress 1 yields endColor, 0 yields startColor, and 0.5 gives
        // each channel the truncated average of the two.
        currentColor = 255 << 24 | 
                (((int) (getRed(this.endColor) * this.progress + getRed(this.startColor) * (1.0f - this.progress)) & 255) << 16) |
                (((int) (getGreen(this.endColor) * this.progress + getGreen(this.startColor) * (1.0f - this.progress)) & 255) << 8) |
                ((int) ((this.endColor & 255) * this.progress + (this.startColor & 255) * (1.0f - this.progress)) & 255);
    }
    
    private static int getRed(int rgbColor) {
        return (rgbColor >> 16) & 255;
    }
    
    private static int getGreen(int rgbColor) {
        return (rgbColor >> 8) & 255;
    }
    
    /**
     * Returned by getCurrentColor() until the first process() call replaces it.
     */
    private int currentColor = 26781;
    private int startColor;
    private int endColor;
    private boolean ascending;
    private float progress;
    
}
