/*
 * Sizes a video view from code: setDimensions stores a width and height and requests a new layout,
 * and onMeasure then reports exactly those pixels, whatever the parent allows.
 */
package dj.dd.indianmxplayer.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that measures to the size given by setDimensions.
 */
public class CustomVideoView extends VideoView {
    private int dimensionWidth;
    private int dimensionHeight;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimensions(int width, int height) {
        this.dimensionWidth = width;
        this.dimensionHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before setDimensions is called both fields are 0, so the view measures 0 by 0.
        setMeasuredDimension(dimensionWidth, dimensionHeight);
    }
}
