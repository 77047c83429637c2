package com.zenranor.oracle.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Card flip about the vertical axis for the view that holds both faces. Half way, the front face
 * is hidden (GONE) and the back face shown; reverse() swaps which face is which.
 */
public class FlipAnimation extends Animation {
    private final Camera camera = new Camera();
    private ImageView fromView;
    private ImageView toView;
    private float centerX;
    private float centerY;
    private boolean swapped;

    public FlipAnimation(ImageView fromView, ImageView toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(600);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void reverse() {
        ImageView temp = fromView;
        fromView = toView;
        toView = temp;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // Second half: the other face, turned on so it is not drawn mirrored.
            degrees -= 180f;
            if (!swapped) {
                swapped = true;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
