package com.lanratix.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Touch gestures for the view tests, dispatched as the window would. */
public final class Gestures {

    private Gestures() {
    }

    /** An activity showing {@code content}, laid out at the test screen's size. */
    public static Activity show(View content) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses at (x0, y0), moves in steps to (x1, y1) and lets go, then lets animations finish. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        List<View> animating = new ArrayList<>();
        collectAnimating(view.getRootView(), animating);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric runs a view animation to its end without the View.onAnimationEnd call a
        // device's drawing makes (SwipeRefreshLayout reports the refresh from there)
        for (View v : animating) {
            if (v.getAnimation() == null) {
                try {
                    Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
                    onAnimationEnd.setAccessible(true);
                    onAnimationEnd.invoke(v);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private static void collectAnimating(View view, List<View> animating) {
        if (view.getAnimation() != null) {
            animating.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAnimating(((ViewGroup) view).getChildAt(i), animating);
            }
        }
    }
}
