/*
 * A custom view that draws exam scores as a filled area with a black outline. setExamScores turns
 * the scores into evenly spaced pixel points, builds both paths and invalidates. onDraw paints the
 * paths and passes the point list to an optional listener, for example to place markers. Points
 * are computed from the current width and height, so scores set before layout collapse onto a
 * zero-size view.
 */
package com.zaltanex.pocketprep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaltanex.pocketprep.R;

import java.util.ArrayList;
import java.util.List;

public class ExamMetricsGraphView extends View {

    /**
     * Holds pixel positions from the last setExamScores call. The listener receives this same list
     * object.
     */
    List<DataPoint> points = new ArrayList<>();

    private Path fillPath;
    private Path strokePath;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * A 10dp overhang lets both paths start and end outside the left and right edges of the view.
     */
    private final float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

    public PointsListener listener;

    public ExamMetricsGraphView(final Context context) {
        super(context);
        initPaints();
    }

    public ExamMetricsGraphView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ExamMetricsGraphView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.primary));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPath = new Path();
        strokePath = new Path();
    }

    public void setExamScores(List<Integer> scores) {
        points.clear();
        fillPath.reset();
        strokePath.reset();
        // The fill path starts at bottom-left beyond the edge and rises to mid-height. It then
        // passes through every score point, goes to mid-height beyond the right edge, drops to the
        // bottom and closes. The stroke path traces only the top line.
        PointF startPoint = new PointF(0 - padding, getHeight());
        fillPath.moveTo(startPoint.x, startPoint.y);
        fillPath.lineTo(0 - padding, getHeight() / 2);
        strokePath.moveTo(0 - padding, getHeight() / 2);
        // Each score gets an equal slot and sits at the slot's centre. For example, width 400 with
        // 4 scores gives xAdvance 100 and x values 50, 150, 250 and 350. With an empty list the
        // loop never runs and the line goes straight across at mid-height.
        final float xAdvance = getWidth() / (float) scores.size();
        float x = xAdvance / 2;
        for (int i = 0; i < scores.size(); i++) {
            int score = scores.get(i);
            DataPoint point = new DataPoint(x, scoreToY(score), score);
            points.add(point);
            fillPath.lineTo(point.x, point.y);
            strokePath.lineTo(point.x, point.y);
            x += xAdvance;
        }
        fillPath.lineTo(getWidth() + padding, getHeight() / 2);
        strokePath.lineTo(getWidth() + padding, getHeight() / 2);
        fillPath.lineTo(getWidth() + padding, getHeight());
        fillPath.lineTo(startPoint.x, startPoint.y);
        fillPath.close();
        invalidate();
    }

    /**
     * Maps a score to y with 100 at the top and 0 at the bottom. For example, height 200 and score
     * 75 give percent 0.25 and y 50. Scores of 100 or more clamp to 0, while negative scores give
     * a y below the view's height.
     */
    private float scoreToY(final float score) {
        float percent = 1 - (score / 100);
        float point;
        if (percent > 0) {
            point = percent * getHeight();
        } else {
            point = 0;
        }
        return point;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(strokePath, strokePaint);
        // The listener fires on every draw, not just after new scores, and is skipped while there
        // are no points.
        if (listener != null && points.size() > 0) {
            listener.onPointsChanged(points);
        }
    }

    /**
     * One plotted score: its pixel x and y inside the view plus the original integer score.
     */
    public static class DataPoint {
        public float x;
        public float y;
        public int score;

        public DataPoint(float x, float y, int score) {
            this.x = x;
            this.y = y;
            this.score = score;
        }
    }

    public interface PointsListener {
        void onPointsChanged(List<DataPoint> points);
    }
}
