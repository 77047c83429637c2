package com.zenranor.oracle.brush.brushutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracing canvas: finger strokes drawn over the view's background, with undo, redo and clear.
 * In brush mode (pen config 2) a stroke thins as the finger moves faster.
 */
public class NewDrawPenView extends View {
    private static final int CONFIG_PEN = 1;
    private static final int CONFIG_BRUSH = 2;

    /** One stroke: its colour and its points as x, y, width. */
    private static class Stroke {
        final int color;
        final List<float[]> points = new ArrayList<>();

        Stroke(int color) {
            this.color = color;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private int penConfig = CONFIG_PEN;
    private int color = Color.BLACK;
    private float width = 20;
    private float velFactor;

    public NewDrawPenView(Context context) {
        this(context, null);
    }

    public NewDrawPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPenconfig(int penConfig) {
        this.penConfig = penConfig;
    }

    /**
     * Pen colour, base width in px, and how much speed (px moved between touch events) thins the
     * stroke in brush mode.
     */
    public void initParams(int color, int width, float velFactor) {
        this.color = color;
        this.width = width;
        this.velFactor = velFactor;
    }

    public void setStrokeWidth(int width) {
        this.width = width;
    }

    /** True while any stroke is on the canvas. */
    public boolean getHasDraw() {
        return !strokes.isEmpty();
    }

    /** Undo: takes the last stroke off. */
    public void backStep() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /** Redo: puts the last undone stroke back. */
    public void reStep() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** Clears the canvas. */
    public void trash() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Stroke(color);
                current.points.add(new float[]{x, y, width});
                strokes.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return false;
                }
                float[] last = current.points.get(current.points.size() - 1);
                float w = width;
                if (penConfig == CONFIG_BRUSH) {
                    float speed = (float) Math.hypot(x - last[0], y - last[1]);
                    float target = width * Math.max(0.4f, Math.min(1f, 1f - speed * velFactor));
                    // Half way to the target, so the width changes smoothly.
                    w = (last[2] + target) / 2f;
                }
                current.points.add(new float[]{x, y, w});
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            float[] prev = stroke.points.get(0);
            if (stroke.points.size() == 1) {
                // A tap leaves a dot.
                paint.setStrokeWidth(prev[2]);
                canvas.drawPoint(prev[0], prev[1], paint);
                continue;
            }
            for (int i = 1; i < stroke.points.size(); i++) {
                float[] p = stroke.points.get(i);
                paint.setStrokeWidth(p[2]);
                canvas.drawLine(prev[0], prev[1], p[0], p[1], paint);
                prev = p;
            }
        }
    }
}
