/*
 * Maps a float input within a configured range onto a rectangle, a float value, a position and an
 * alpha, and writes them into a FrameState. Each setter stores one endpoint and recomputes the
 * matching delta from both ends, so endpoints can be set in any order. applyToFrame turns the
 * input into a fraction of the range and adds that fraction of each delta to the start values.
 * isInRange lets a caller check whether this interpolator covers an input before applying it.
 */
package com.bribevex.app.anim.interp;

public final class FrameInterpolator
{
    private float[] range = new float[2];
    /**
     * Cached range[1] - range[0]; applyToFrame divides by it, so the two range ends must differ
     * before a frame is applied.
     */
    private float rangeSpan = 0;
    
    private int startLeft = 0;
    private int startTop = 0;
    private int deltaLeft = 0;
    private int deltaRight = 0;
    private int deltaTop = 0;
    private int deltaBottom = 0;
    private int startRight = 0;
    private int startBottom = 0;
    
    private int endLeft = 0;
    private int endTop = 0;
    private int endRight = 0;
    private int endBottom = 0;
    
    /** delta */
    private float valueDelta = 0;
    private float startValue = 0;
    private float endValue = 0;
    
    public int offsetX = 0;
    public int offsetY = 0;
    
    /**
     * Both alpha ends default to 255, so without setAlphaRange the base alpha stays fully opaque.
     */
    private int startAlpha = 255;
    private int endAlpha = 255;
    private int alphaDelta = 0;
    
    /**
     * When non-zero, applyToFrame splits the range into 2 * blinkCount equal segments that swing
     * alpha toward blinkAlpha and back.
     */
    public int blinkCount = 0;
    public int blinkAlpha = 0;
    
    public final void setRangeStart(float start)
    {
        range[0] = start;
        updateRangeSpan();
    }
    
    public final void setRangeEnd(float end)
    {
        range[1] = end;
        updateRangeSpan();
    }
    
    private void updateRangeSpan()
    {
        rangeSpan = range[1] - range[0];
    }
    
    public final void setStartLeft(int startLeft)
    {
        this.startLeft = startLeft;
        updateDeltaLeft();
    }
    
    public final void setStartTop(int startTop)
    {
        this.startTop = startTop;
        updateDeltaTop();
    }
    
    public final void setStartRight(int startRight)
    {
        this.startRight = startRight;
        updateDeltaRight();
    }
    
    public final void setStartBottom(int startBottom)
    {
        this.startBottom = startBottom;
        updateDeltaBottom();
    }
    
    public final void setEndLeft(int endLeft)
    {
        this.endLeft = endLeft;
        updateDeltaLeft();
    }
    
    public final void setEndTop(int endTop)
    {
        this.endTop = endTop;
        updateDeltaTop();
    }
    
    public final void setEndRight(int endRight)
    {
        this.endRight = endRight;
        updateDeltaRight();
    }
    
    public final void setEndBottom(int endBottom)
    {
        this.endBottom = endBottom;
        updateDeltaBottom();
    }
    
    private void updateDeltaLeft()
    {
        deltaLeft = endLeft - startLeft;
    }
    
    private void updateDeltaRight()
    {
        deltaRight = endRight - startRight;
    }
    
    private void updateDeltaTop()
    {
        deltaTop = endTop - startTop;
    }
    
    private void updateDeltaBottom()
    {
        deltaBottom = endBottom - startBottom;
    }
    
    public final void setValueAndOffset(
        float startValue, float endValue, int offsetX, int offsetY)
    {
        this.startValue = startValue;
        this.endValue = endValue;
        valueDelta = this.endValue - this.startValue;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    public final void setAlphaRange(int startAlpha,
                                    int endAlpha)
    {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        alphaDelta = this.endAlpha - this.startAlpha;
    }
    
    /**
     * Inclusive at both ends and assumes range[0] <= range[1]; with the ends reversed, no value
     * matches.
     */
    public final boolean isInRange(float value)
    {
        return range != null &&
               value >= range[0] &&
               value <= range[1];
    }
    
    public final void applyToFrame(
        float value, FrameState frame)
    {
        // Example: range 0..100 and value 25 give percent 0.25; with startLeft 10 and endLeft 50,
        // left becomes 10 + (int)(40 * 0.25) = 20. Inputs outside the range give percents below 0
        // or above 1 and extrapolate.
        float percent = (value - range[0]) / rangeSpan;
        
        frame.rect.left = startLeft + (int)(deltaLeft * percent);
        frame.rect.top = startTop + (int)(deltaTop * percent);
        frame.rect.right = startRight + (int)(deltaRight * percent);
        frame.rect.bottom = startBottom + (int)(deltaBottom * percent);
        frame.value = startValue + valueDelta * percent;
        // The position follows the interpolated left and top, shifted by the fixed offsets.
        frame.x = frame.rect.left + offsetX;
        frame.y = frame.rect.top + offsetY;
        
        if (blinkCount == 0)
        {
            frame.alpha = startAlpha + (int)(alphaDelta * percent);
        }
        else
        {
            frame.alpha = startAlpha + (int)(alphaDelta * percent);
            // Example: blinkCount 2 gives seg 0.25, which makes four segments across the range.
            float seg = 1.0f / blinkCount / 2;
            int segCount = (int)(percent / seg);
            
            // Even segments fade from the base alpha toward blinkAlpha, and odd ones fade from
            // blinkAlpha back. With base 255, blinkAlpha 0 and seg 0.25, percent 0.1 is 0.4 into
            // segment 0, so alpha = 255 + (int)(0.4 * -255) = 153. Percent 0.3 is 0.2 into segment
            // 1, so alpha = 0 + (int)(0.2 * 255) = 51.
            if (segCount % 2 == 0)
            {
                frame.alpha += (int)((percent / seg - segCount) *
                     (blinkAlpha - frame.alpha));
            }
            else
            {
                frame.alpha = blinkAlpha + (int)(
                    (percent / seg - segCount) *
                    (frame.alpha - blinkAlpha));
            }
        }
    }
}
