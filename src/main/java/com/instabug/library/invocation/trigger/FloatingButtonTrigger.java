/*
 * Places a round, draggable button over the current activity that fires the invocation callback on
 * tap and keeps it pulled to a side edge. attachToActivity adds a full-size ButtonContainer to the
 * decor view. On the first attach it positions the button from the configured edge and vertical
 * offset; on later attaches it rescales the position kept from the previous screen size. The outer
 * fields hold position, screen size and layout params shared with the inner DraggableButton, whose
 * PositionAnimator animates snaps on the main looper.
 */
package com.instabug.library.invocation.trigger;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.lifecycle.CurrentActivityProvider;
import com.instabug.library.invocation.InvocationCallback;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.invocation.util.InstabugFloatingButtonEdge;
import com.instabug.library.util.InstabugSDKLogger;

public class FloatingButtonTrigger implements View.OnClickListener, Trigger<Void> {
    private InvocationCallback listener;
    private ButtonContainer container;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Button position in pixels: under left gravity buttonX is its left edge, and under right
     * gravity it is its right edge, because moveTo sets rightMargin to screenWidth minus buttonX.
     */
    int buttonX, buttonY = 0;
    private int screenWidth, screenHeight = 0;
    private int buttonSize;
    /**
     * Full display size from getRealMetrics; it stays zero below API 17, which disables the
     * landscape margin adjustment in moveTo.
     */
    int realWidth, realHeight = 0;
    int orientation = 0;
    float density;

    public FloatingButtonTrigger(InvocationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        Activity activity = CurrentActivityProvider.getInstance().getCurrentActivity();
        attachToActivity(activity);
    }

    @Override
    public void stop() {
        detach();
    }

    private void attachToActivity(Activity activity) {
        container = new ButtonContainer(activity);

        orientation = activity.getResources().getConfiguration().orientation;
        density = activity.getResources().getDisplayMetrics().density;

        DisplayMetrics dm = new DisplayMetrics();
        int oldScreenWidth = screenWidth;
        int oldScreenHeight = screenHeight;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            realHeight = dm.heightPixels;
            realWidth = dm.widthPixels;
        }

        // 56 dp in pixels, so at density 2.0 the button is 112 px square.
        buttonSize = (int) (56 * density);

        DraggableButton button = new DraggableButton(activity);
        final ShapeDrawable bg1 = new ShapeDrawable(new OvalShape());
        final ShapeDrawable bg2 = new ShapeDrawable(new OvalShape());
        bg1.getPaint().setColor(Instabug.getPrimaryColor());
        bg2.getPaint().setColor(Instabug.getPrimaryColor());

        LayerDrawable ld = new LayerDrawable(new Drawable[]{bg1, bg2});
        ld.setLayerInset(0, 0, 0, 0, 0);
        // The second oval sits inset 2 px on each side over the first, and both use the primary
        // color.
        ld.setLayerInset(1, 2, 2, 2, 2);

        button.setBackgroundDrawable(ld);
        Drawable mdrawable = activity.getResources().getDrawable(R.drawable.instabug_ic_floating_btn);
        assert mdrawable != null;
        button.setImageDrawable(mdrawable);
        button.setContentDescription(activity.getString(R.string.instabug_report_bug));
        button.setScaleType(ImageView.ScaleType.CENTER);
        // Null only on the first attach, since detach leaves layoutParams set; later attaches take
        // the else branch and keep the dragged position.
        if (layoutParams == null) {
            if (InvocationManager.getInstance().getInvocationSettings().getFloatingButtonPosition().edge == InstabugFloatingButtonEdge.LEFT) {
                layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.LEFT);
                button.setLayoutParams(layoutParams);
                // With left gravity, x = -10 puts the button 10 px past the left edge.
                button.moveTo(-10, InvocationManager.getInstance().getInvocationSettings().getFloatingButtonPosition().yOffset);
            } else {
                layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT);
                button.setLayoutParams(layoutParams);
                // With right gravity, rightMargin becomes -10, so the button's right side sits 10
                // px past the right edge.
                button.moveTo(screenWidth + 10, InvocationManager.getInstance().getInvocationSettings().getFloatingButtonPosition().yOffset);
            }
        } else {
            // Scales the kept position by the new-to-old screen ratio; for example, buttonX 1080
            // on a 1080 px wide screen becomes 1920 on a 1920 px wide one. oldScreenWidth is
            // nonzero here because an earlier attach set it.
            float relativeX = (buttonX * screenWidth) / (float) oldScreenWidth;
            float relativeY = (buttonY * screenHeight) / (float) oldScreenHeight;

            buttonX = Math.round(relativeX);
            buttonY = Math.round(relativeY);

            layoutParams.leftMargin = buttonX;
            layoutParams.rightMargin = screenWidth - buttonX;
            layoutParams.topMargin = buttonY;
            layoutParams.bottomMargin = screenHeight - buttonY;
            button.setLayoutParams(layoutParams);
            button.snapToEdge();
        }
        button.setOnClickListener(this);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        container.addView(button);
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView();
        contentView.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach() {
        // Only the container is removed; layoutParams and buttonX/buttonY stay so the next attach
        // can restore the position.
        if (container != null) {
            container.setOnClickListener(null);
        }
        if (container != null && container.getParent() != null && container.getParent() instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) container.getParent();
            contentView.removeView(container);
        }
    }

    @Override
    public void onClick(View v) {
        InstabugSDKLogger.d(this, "Floating button clicked, invoking SDK");
        listener.invoke();
    }

    /**
     * Image button that follows the finger, treats a short press as a click, and animates to a
     * side edge when released or flung down.
     */
    public class DraggableButton extends ImageButton {
        private float lastRawX, lastRawY;
        private boolean draggable = true;
        private boolean dragging = false;
        private GestureDetector gestureDetector;
        private long touchDownTime;
        private PositionAnimator snapAnimator;

        public DraggableButton(Context context) {
            super(context);
            gestureDetector = new GestureDetector(context, new SwipeDownListener());
            snapAnimator = new PositionAnimator();

            setId(R.id.instabug_floating_button);
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            // Keep the trigger's layout params in sync with the ones applied to this view
            layoutParams = (FrameLayout.LayoutParams) params;
            super.setLayoutParams(params);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A downward fling, while draggable, skips drag and tap handling and just snaps.
            // Otherwise DOWN starts a drag and cancels any snap, MOVE drags by the raw-coordinate
            // change since the last event, and UP clicks if the press lasted under 200 ms before
            // snapping.
            if (!(draggable && gestureDetector.onTouchEvent(event))) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        snapAnimator.cancel();
                        dragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - touchDownTime < 200) {
                            // Perform the click
                            performClick();
                        }
                        dragging = false;
                        snapToEdge();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            dragBy(rawX - lastRawX, rawY - lastRawY);
                        }
                        break;
                }
                lastRawX = rawX;
                lastRawY = rawY;
            } else {
                snapToEdge();
            }
            // Consuming every event keeps the rest of the gesture coming to this view.
            return true;
        }

        private void snapToEdge() {

            // Picks the side by which half of the screen buttonX is in and pulls the button 10 px
            // past that edge. The x targets differ per gravity because buttonX is the left edge
            // under one and the right edge under the other.
            if (InvocationManager.getInstance().getInvocationSettings().getFloatingButtonPosition().edge == InstabugFloatingButtonEdge.LEFT) {
                //Button configured for the left edge
                float snapX;
                if (buttonX >= screenWidth / 2f) {
                    snapX = screenWidth - buttonSize + 10;
                } else {
                    snapX = -10;
                }
                float snapY;
                // A button lower than screenHeight minus buttonSize is lifted to two sizes above
                // the bottom; for example, with a 1920 px screen and a 112 px button, any y over
                // 1808 goes to 1696.
                if (buttonY > screenHeight - buttonSize) {
                    snapY = screenHeight - buttonSize * 2;
                } else {
                    snapY = buttonY;
                }
                snapAnimator.start(snapX, snapY);
            } else {
                //Button configured for the right edge
                float snapX;
                if (buttonX >= screenWidth / 2f) {
                    snapX = screenWidth + 10;
                } else {
                    // A right edge at buttonSize - 10 puts the button's left side at -10,
                    // mirroring the left-gravity snap.
                    snapX = buttonSize - 10;
                }
                float snapY;
                if (buttonY > screenHeight - buttonSize) {
                    snapY = screenHeight - buttonSize * 2;
                } else {
                    snapY = buttonY;
                }
                snapAnimator.start(snapX, snapY);
            }
        }

        void moveTo(int x, int y) {
            buttonX = x;
            buttonY = y;
            layoutParams.leftMargin = buttonX;
            layoutParams.rightMargin = screenWidth - buttonX;
            // In landscape, when the real display is wider than the reported width, 48 dp is added
            // to the right margin, shifting a right-gravity button further left.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && realWidth > screenWidth) {
                layoutParams.rightMargin += 48 * density;
            }
            layoutParams.topMargin = buttonY;
            layoutParams.bottomMargin = screenHeight - buttonY;
            setLayoutParams(layoutParams);
        }

        void dragBy(float dx, float dy) {
            // Moves that would leave the top at 50 px or less are ignored, keeping the button out
            // of the top strip.
            if (buttonY + dy > 50) {
                moveTo((int) (buttonX + dx), (int) (buttonY + dy));
            }
            if (draggable && !dragging && Math.abs(layoutParams.rightMargin) < 50 && Math.abs(layoutParams.topMargin - getContext().getResources().getDisplayMetrics().heightPixels / 2) < 250) {
                snapToEdge();
            }
        }

        /**
         * Animates toward a target by reposting itself to a main-looper handler. Each frame covers
         * the elapsed fraction of 400 ms of the remaining gap; for example, at 200 ms it covers
         * half. The frame at 400 ms or later lands on the target and stops reposting.
         */
        private class PositionAnimator implements Runnable {
            private Handler handler = new Handler(Looper.getMainLooper());
            private float targetX, targetY;
            private long startTime;

            private void start(float x, float y) {
                this.targetX = x;
                this.targetY = y;
                startTime = System.currentTimeMillis();
                handler.post(this);
            }

            @Override
            public void run() {
                // A detached button ends the animation, so pending frames stop after the trigger
                // is stopped.
                if (getParent() != null) {
                    float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
                    float deltaX = (targetX - buttonX) * progress;
                    float deltaY = (targetY - buttonY) * progress;
                    moveTo((int) (buttonX + deltaX), (int) (buttonY + deltaY));
                    if (progress < 1) {
                        handler.post(this);
                    }
                }
            }

            /**
             * Called on touch down so a running snap does not fight the drag.
             */
            private void cancel() {
                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * Counts a fling as a downward swipe when it moved under 90 px sideways and over 90 px down.
     */
    static class SwipeDownListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return (Math.abs(e2.getX() - e1.getX()) < 90 && e2.getY() - e1.getY() > 90);
        }
    }

    public static class ButtonContainer extends FrameLayout {
        public ButtonContainer(Context context) {
            super(context);
        }
    }

    /**
     * Edge and vertical offset for the button, defaulting to the right edge and an offset of 250.
     */
    public static class Position {
        public InstabugFloatingButtonEdge edge = InstabugFloatingButtonEdge.RIGHT;
        public int yOffset = 250;
    }
}
