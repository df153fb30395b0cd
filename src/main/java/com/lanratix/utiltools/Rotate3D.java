/*
 * An Animation that, on each frame, interpolates an angle and builds the view's matrix from a
 * Camera. It moves along z by depthZ, turns about Y, then shifts so the turn pivots on the given
 * center.
 */
package com.lanratix.utiltools;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a view about the vertical axis through (centerX, centerY), pushed back by depthZ. */
public class Rotate3D extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float depthZ;
    private final float centerX;
    private final float centerY;
    private Camera camera;

    public Rotate3D(float fromDegrees, float toDegrees, float depthZ, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.depthZ = depthZ;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is made here, and applyTransformation relies on it, so initialize must run
        // before the first frame.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 0 to 90 at interpolatedTime 0.5 this gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's moves from piling up in the reused camera.
        camera.save();
        camera.translate(0, 0, depthZ);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate moves the pivot to the origin before the rotation, and postTranslate moves
        // it back afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
