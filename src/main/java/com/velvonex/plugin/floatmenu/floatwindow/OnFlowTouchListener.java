package com.velvonex.plugin.floatmenu.floatwindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touches on the float icon into down, drag and up callbacks. A touch becomes a drag
 * once it moves past the touch slop from where it went down; until then it is a tap.
 */
public abstract class OnFlowTouchListener implements View.OnTouchListener {

    private float mDownRawX;
    private float mDownRawY;
    private boolean mMoving;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = rawX;
                mDownRawY = rawY;
                mMoving = false;
                onFloatDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoving) {
                    int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    mMoving = Math.abs(rawX - mDownRawX) > touchSlop || Math.abs(rawY - mDownRawY) > touchSlop;
                }
                if (mMoving) {
                    onFloatMove(rawX, rawY);
                }
                break;
            case MotionEvent.ACTION_UP:
                onFloatUp(rawX, rawY, mMoving ? 0 : 1);
                mMoving = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch is never a tap; it ends like a drag.
                onFloatUp(rawX, rawY, 0);
                mMoving = false;
                break;
            default:
                break;
        }
        return true;
    }

    public abstract void onFloatDown();

    /**
     * Called for every move once the touch has passed the touch slop, with the screen position.
     */
    public abstract void onFloatMove(float rawX, float rawY);

    /**
     * clickNum is 1 for a tap (the touch never passed the touch slop) and 0 for the end of a
     * drag or a cancelled touch.
     */
    public abstract void onFloatUp(float rawX, float rawY, int clickNum);
}
