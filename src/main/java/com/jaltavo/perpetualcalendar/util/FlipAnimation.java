/*
 * Spins a view one full turn about its vertical centre line over 1200 ms, slowing toward the end;
 * initialize stores the centre that each frame pivots on.
 */
package com.jaltavo.perpetualcalendar.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    Camera camera = new Camera();

    int centerX;
    int centerY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {

        final Matrix matrix = transformation.getMatrix();
        camera.save();
        //Y轴为翻转角度每渲染一次有一个翻转角度
        camera.rotateY(interpolatedTime * 360);
        camera.getMatrix(matrix);
        // Shifting the centre to the origin before the rotation and back after makes the turn
        // pivot there; a 200-pixel-wide view pivots at x 100.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        //记录控件中心点
        this.centerX = width / 2;
        this.centerY = height / 2;
        setDuration(1200);
        //插入器设置为DecelerateInterpolator
        setInterpolator(new DecelerateInterpolator());
    }


}
