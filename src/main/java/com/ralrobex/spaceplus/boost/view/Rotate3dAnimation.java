package com.ralrobex.spaceplus.boost.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through the given centre, telling a listener how far it
 * has got so the caller can swap the view's content at the half.
 */
public class Rotate3dAnimation extends Animation {

    public interface Rotate3dListener {
        void onRotateProgress(float animationProgress);
    }

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final Camera camera = new Camera();
    private Rotate3dListener listener;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setRotateListener(Rotate3dListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // Past the half the view would show its back: turn it a further half turn so the new face
        // reads the right way round.
        if (interpolatedTime > 0.5f) {
            degrees += 180;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        if (listener != null) {
            listener.onRotateProgress(interpolatedTime);
        }
    }
}
