/*
 * Turns raw touches on the video into control calls. The GestureDetector sees every event first
 * and reports only double taps. onTouch measures the distance from the last down to the up to find
 * a swipe. The doubleTapped flag links the two.
 */
package dj.dd.indianmxplayer.View;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touches on the video. A swipe up or down calls volumeUp or volumeDown, right or left
 * fastForward or rewind, and is consumed. A plain tap is left to the view's click listener. The
 * second tap of a double tap calls onOverlayTap and is consumed, so no tap toggles the bars twice.
 */
public class VideoGestureListener implements View.OnTouchListener {
    private final VideoControlListener listener;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set on the second down of a double tap, because the detector is fed before the switch, and
     * cleared on the up that follows; while it is set, every event is consumed.
     */
    private boolean doubleTapped;

    public VideoGestureListener(Context context, VideoControlListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTapped = true;
                VideoGestureListener.this.listener.onOverlayTap();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return doubleTapped;
            case MotionEvent.ACTION_UP:
                if (doubleTapped) {
                    doubleTapped = false;
                    return true;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Movement within the slop on both axes counts as a tap, and the event goes on to
                // the view.
                if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    return false;
                }
                // The larger axis wins, and a tie counts as vertical. With dx 30 and dy -10 the
                // call is fastForward. With dx -5 and dy -40 the swipe goes upward, since y grows
                // downward, so the call is volumeUp.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        listener.fastForward();
                    } else {
                        listener.rewind();
                    }
                } else if (dy < 0) {
                    listener.volumeUp();
                } else {
                    listener.volumeDown();
                }
                // Consuming the up keeps the view from also reading the swipe as a click.
                return true;
            default:
                return doubleTapped;
        }
    }
}
