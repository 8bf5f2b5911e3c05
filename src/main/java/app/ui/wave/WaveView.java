/*
 * Draws a filled shape with a shadow whose top edge has a bump centred at bezierX, which morphs
 * into a deeper notch and back again. onMeasure fixes the sizes and the raised shape
 * (startPoints), computeTargetPoints builds the notched shape (targetPoints) from the current
 * bezierX, and setProgress moves currentPoints between the two. progress runs from 0 to 2: the
 * first half goes from notch to raised shape, the second half back, and a value of exactly 2 wraps
 * to 0. onDraw draws the target shape when progress is 0 and the current points otherwise, shadow
 * pass first, then fill.
 */
package app.ui.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import app.versioning.NullChecks;

import utils.Dimensions;

public final class WaveView extends View {
    public float viewWidth;
    public float viewHeight;
    /**
     * Lowest edge of the notch; target points 3 to 5 sit at baseY minus inset.
     */
    public float baseY;
    public float waveWidth;
    public float topPadding;
    public float peakWidth;
    public float waveTop;
    public float tipOffset;
    public int color;
    public int shadowColor;
    public float bezierX;
    /**
     * Position in the two-half cycle; values above 1 mean the second half.
     */
    public float progress;
    /**
     * Fixed at construction and added to every top-edge y in both shapes.
     */
    public final float inset;
    public final Path normalPath;
    public final Path highlightPath;
    /**
     * Raised shape, refilled on each measure; setProgress reads only the y values of entries 2 to
     * 6.
     */
    public final PointF[] startPoints;
    /**
     * Notched shape, rebuilt by computeTargetPoints from bezierX, peakWidth and the measured
     * sizes.
     */
    public final PointF[] targetPoints;
    /**
     * Points drawn while progress is non-zero; replaced by copies of targetPoints on every draw at
     * progress 0.
     */
    public PointF[] currentPoints;
    public final Paint fillPaint;
    public final Paint shadowPaint;

    public WaveView(Context context) {
        // Attributes are passed as null, so colour and shape come only from code and measurement.
        super(context, null, 0);
        this.inset = Dimensions.toPixels(8.0f, context);
        setWillNotDraw(false);
        this.normalPath = new Path();
        this.highlightPath = new Path();
        // Each shape uses eleven points: 0 left end, 1 left shoulder, 2 to 4 first curve, 5 to 7
        // second curve, 8 right end, 9 and 10 the bottom corners that close the fill.
        this.startPoints = new PointF[11];
        for (int i = 0; i < 11; i++) {
            this.startPoints[i] = new PointF();
        }
        this.targetPoints = new PointF[11];
        for (int i = 0; i < 11; i++) {
            this.targetPoints[i] = new PointF();
        }
        this.currentPoints = new PointF[11];
        for (int i = 0; i < 11; i++) {
            this.currentPoints[i] = new PointF();
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStrokeWidth(0.0f);
        fill.setAntiAlias(true);
        fill.setStyle(Paint.Style.FILL);
        // color and shadowColor are still 0 at this point, so both paints start with colour 0
        // until the setters are called with real values.
        fill.setColor(this.color);
        this.fillPaint = fill;
        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setAntiAlias(true);
        shadow.setShadowLayer(Dimensions.toPixels(4.0f, context), 0.0f, 0.0f, this.shadowColor);
        this.shadowPaint = shadow;
        setColor(this.color);
        setShadowColor(this.shadowColor);
        // Shadow layers on non-text paths draw only in software on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, this.shadowPaint);
    }

    // Interpolates by the progress within the current half of the cycle; near its end the target points are refreshed
    public final float interpolate(float from, float to) {
        float halfProgress = this.progress;
        // Folds 0..2 onto 0..1: progress 1.5 gives 0.5, while exactly 1.0 stays 1.0, so the first
        // half ends fully at to.
        if (halfProgress > 1.0f) {
            halfProgress -= 1.0f;
        }
        if (0.9f <= halfProgress && halfProgress <= 1.0f) {
            // Rebuilds the targets from the latest bezierX and sizes on every call in this window,
            // up to five times per setProgress step.
            computeTargetPoints();
        }
        return ((to - from) * halfProgress) + from;
    }

    /**
     * Allocates new PointF objects on each call, so arrays still holding the old ones are
     * untouched. Points 0 and 8 sit 4 * tipOffset outside the left and right edges and tipOffset
     * below the shoulders.
     */
    public final void computeTargetPoints() {
        float inset = this.inset;
        this.targetPoints[0] = new PointF(0.0f - (4 * this.tipOffset), this.waveTop + inset + this.tipOffset);
        this.targetPoints[1] = new PointF(this.bezierX - (this.peakWidth / 2), this.waveTop + inset);
        this.targetPoints[2] = new PointF(this.bezierX - (this.peakWidth / 4), this.waveTop + inset);
        this.targetPoints[3] = new PointF(this.bezierX - (this.peakWidth / 4), this.baseY - inset);
        this.targetPoints[4] = new PointF(this.bezierX, this.baseY - inset);
        this.targetPoints[5] = new PointF(this.bezierX + (this.peakWidth / 4), this.baseY - inset);
        this.targetPoints[6] = new PointF(this.bezierX + (this.peakWidth / 4), this.waveTop + inset);
        this.targetPoints[7] = new PointF(this.bezierX + (this.peakWidth / 2), this.waveTop + inset);
        this.targetPoints[8] = new PointF(this.viewWidth + (4 * this.tipOffset), this.waveTop + inset + this.tipOffset);
        this.targetPoints[9] = new PointF(this.viewWidth, this.viewHeight);
        this.targetPoints[10] = new PointF(0.0f, this.viewHeight);
    }

    /**
     * Appends the current outline to this pass's path and draws it: the shadow pass uses
     * highlightPath and shadowPaint, the fill pass normalPath and fillPaint. With no moveTo after
     * onDraw's reset, the path starts at (0,0), and its first segment runs to point 0.
     */
    public final void drawCurrentWave(Canvas canvas, boolean useShadow) {
        Paint paint;
        if (useShadow) {
            paint = this.shadowPaint;
        } else {
            paint = this.fillPaint;
        }
        Path path;
        if (useShadow) {
            path = this.highlightPath;
        } else {
            path = this.normalPath;
        }
        NullChecks.requireNotNull(path);
        PointF pointF0 = this.currentPoints[0];
        path.lineTo(pointF0.x, pointF0.y);
        PointF pointF = this.currentPoints[1];
        path.lineTo(pointF.x, pointF.y);
        PointF[] points = this.currentPoints;
        // The two cubics form the two halves of the bump or notch, meeting at point 4 under
        // bezierX.
        path.cubicTo(points[2].x, points[2].y, points[3].x, points[3].y, points[4].x, points[4].y);
        PointF[] points2 = this.currentPoints;
        path.cubicTo(points2[5].x, points2[5].y, points2[6].x, points2[6].y, points2[7].x, points2[7].y);
        PointF pointF2 = this.currentPoints[8];
        path.lineTo(pointF2.x, pointF2.y);
        PointF pointF3 = this.currentPoints[9];
        path.lineTo(pointF3.x, pointF3.y);
        PointF pointF4 = this.currentPoints[10];
        path.lineTo(pointF4.x, pointF4.y);
        NullChecks.requireNotNull(paint);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the same outline as drawCurrentWave, but from freshly computed targets, then seeds
     * currentPoints with copies so the next setProgress starts from the notch drawn here.
     */
    public final void drawTargetWave(Canvas canvas, boolean useShadow) {
        Paint paint;
        if (useShadow) {
            paint = this.shadowPaint;
        } else {
            paint = this.fillPaint;
        }
        Path path;
        if (useShadow) {
            path = this.highlightPath;
        } else {
            path = this.normalPath;
        }
        computeTargetPoints();
        NullChecks.requireNotNull(path);
        PointF pointF = this.targetPoints[0];
        path.lineTo(pointF.x, pointF.y);
        PointF pointF2 = this.targetPoints[1];
        path.lineTo(pointF2.x, pointF2.y);
        PointF[] points = this.targetPoints;
        path.cubicTo(points[2].x, points[2].y, points[3].x, points[3].y, points[4].x, points[4].y);
        PointF[] points2 = this.targetPoints;
        path.cubicTo(points2[5].x, points2[5].y, points2[6].x, points2[6].y, points2[7].x, points2[7].y);
        PointF pointF3 = this.targetPoints[8];
        path.lineTo(pointF3.x, pointF3.y);
        PointF pointF4 = this.targetPoints[9];
        path.lineTo(pointF4.x, pointF4.y);
        PointF pointF5 = this.targetPoints[10];
        path.lineTo(pointF5.x, pointF5.y);
        // The array copy is shallow. currentPoints shares its PointF objects with targetPoints
        // unless each point is copied too, as here, so setProgress never moves a target point.
        this.currentPoints = (PointF[]) this.targetPoints.clone();
        for (int i = 0; i < this.currentPoints.length; i++) {
            this.currentPoints[i] = new PointF(this.targetPoints[i].x, this.targetPoints[i].y);
        }
        NullChecks.requireNotNull(paint);
        canvas.drawPath(path, paint);
    }

    public final float getBezierX() {
        return this.bezierX;
    }

    public final int getColor() {
        return this.color;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final int getShadowColor() {
        return this.shadowColor;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        NullChecks.requireParameter(canvas, "canvas");
        super.onDraw(canvas);
        Path path = this.normalPath;
        NullChecks.requireNotNull(path);
        // Without resetting, the draw methods would keep appending to the previous frame's
        // outline.
        path.reset();
        Path path2 = this.highlightPath;
        NullChecks.requireNotNull(path2);
        path2.reset();
        // Progress 0 means at rest or just wrapped from 2, so the fresh notch is drawn and
        // currentPoints is resynced; each of the two passes recomputes the targets.
        if (this.progress == 0.0f) {
            drawTargetWave(canvas, true);
            drawTargetWave(canvas, false);
        } else {
            drawCurrentWave(canvas, true);
            drawCurrentWave(canvas, false);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come straight from the specs whatever the measure mode; the shape dimensions below
        // are converted through Dimensions for this context.
        this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Context context = getContext();
        NullChecks.requireValue(context, "context");
        int bottomOffset = Dimensions.toPixelSize(context, 42);
        this.baseY = View.MeasureSpec.getSize(heightMeasureSpec - bottomOffset);
        Context context3 = getContext();
        NullChecks.requireValue(context3, "context");
        this.waveWidth = Dimensions.toPixels(72.0f, context3);
        Context context4 = getContext();
        NullChecks.requireValue(context4, "context");
        this.topPadding = Dimensions.toPixels(8.0f, context4);
        Context context5 = getContext();
        NullChecks.requireValue(context5, "context");
        this.peakWidth = Dimensions.toPixels(124.0f, context5);
        Context context6 = getContext();
        NullChecks.requireValue(context6, "context");
        this.waveTop = Dimensions.toPixels(16.0f, context6);
        Context context7 = getContext();
        NullChecks.requireValue(context7, "context");
        this.tipOffset = Dimensions.toPixels(8.0f, context7);
        float inset = this.inset;
        // Raised shape: shoulders at topPadding + inset and the peak at inset, spanning waveWidth
        // around bezierX as it stands at measure time; the ends sit on the view edges rather than
        // outside them.
        this.startPoints[0] = new PointF(0.0f, this.topPadding + inset);
        this.startPoints[1] = new PointF(this.bezierX - (this.waveWidth / 2), this.topPadding + inset);
        this.startPoints[2] = new PointF(this.bezierX - (this.waveWidth / 4), this.topPadding + inset);
        this.startPoints[3] = new PointF(this.bezierX - (this.waveWidth / 4), inset);
        this.startPoints[4] = new PointF(this.bezierX, inset);
        this.startPoints[5] = new PointF(this.bezierX + (this.waveWidth / 4), inset);
        this.startPoints[6] = new PointF(this.bezierX + (this.waveWidth / 4), this.topPadding + inset);
        this.startPoints[7] = new PointF(this.bezierX + (this.waveWidth / 2), this.topPadding + inset);
        this.startPoints[8] = new PointF(this.viewWidth, this.topPadding + inset);
        this.startPoints[9] = new PointF(this.viewWidth, this.viewHeight);
        this.startPoints[10] = new PointF(0.0f, this.viewHeight);
    }

    public final void setBezierX(float bezierX) {
        // Equal values return early and skip a redraw. A new x reaches the drawn points only
        // through setProgress or the next target computation.
        if (bezierX == this.bezierX) {
            return;
        }
        this.bezierX = bezierX;
        invalidate();
    }

    public final void setColor(int color) {
        this.color = color;
        Paint paint = this.fillPaint;
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }

    public final void setProgress(float progress) {
        if (progress == this.progress) {
            return;
        }
        // Moves the x of points 1 to 7 to follow the current bezierX, then interpolates the y of
        // points 2 to 6. Points 0, 1, 7 and 8 keep the y they had when currentPoints was last
        // copied from the targets.
        this.progress = progress;
        this.currentPoints[1].x = this.bezierX - (this.peakWidth / 2);
        this.currentPoints[2].x = this.bezierX - (this.peakWidth / 4);
        this.currentPoints[3].x = this.bezierX - (this.peakWidth / 4);
        this.currentPoints[4].x = this.bezierX;
        this.currentPoints[5].x = this.bezierX + (this.peakWidth / 4);
        this.currentPoints[6].x = this.bezierX + (this.peakWidth / 4);
        this.currentPoints[7].x = this.bezierX + (this.peakWidth / 2);
        int i = 2;
        while (true) {
            boolean backToTarget = false;
            if (i >= 7) {
                break;
            }
            PointF[] points = this.currentPoints;
            // The first half goes from notch to raised shape and the second half back: progress
            // 0.5 puts each y midway from target to start, and 1.5 puts it midway from start to
            // target.
            if (this.progress > 1.0f) {
                backToTarget = true;
            }
            PointF point = points[i];
            if (backToTarget) {
                point.y = interpolate(this.startPoints[i].y, this.targetPoints[i].y);
            } else {
                point.y = interpolate(this.targetPoints[i].y, this.startPoints[i].y);
            }
            i++;
        }
        // Only exactly 2.0 wraps to 0, so the next onDraw draws the target shape and copies it
        // back into currentPoints.
        if (this.progress == 2.0f) {
            this.progress = 0.0f;
        }
        invalidate();
    }

    public final void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        Paint paint = this.shadowPaint;
        if (paint != null) {
            Context context = getContext();
            NullChecks.requireValue(context, "context");
            // The shadow colour can be set only through setShadowLayer, so the whole layer is
            // reapplied with the same radius and zero offset.
            paint.setShadowLayer(Dimensions.toPixels(4.0f, context), 0.0f, 0.0f, this.shadowColor);
        }
        invalidate();
    }
}
