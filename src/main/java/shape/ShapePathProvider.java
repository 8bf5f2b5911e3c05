/*
 * Builds a closed outline for a rectangle from four corner shapes joined by straight edges, and
 * can hand per-corner and per-edge shadow operations to a drawable. A first pass fills each corner
 * path and computes two transforms: one moves the corner from local coordinates to its bounds
 * corner, and one places the edge that starts where that corner ends. A second pass walks the
 * corners clockwise from the top-right, appending each corner and then its edge. Edges that
 * overlap a corner go to a side path, which is merged by union at the end. All scratch paths,
 * arrays and matrices are fields reused on every call, so one instance should serve one call at a
 * time.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.android.gms.internal.measurement.w4_2;

import java.util.ArrayList;

import callback.PathCallback;

public final class ShapePathProvider {
    /**
     * Indexed 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left, matching the corner order in
     * calculatePath.
     */
    public final ShapePath[] cornerPaths = new ShapePath[4];
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final Matrix[] edgeTransforms = new Matrix[4];
    /**
     * Scratch values reused across calls; their contents mean something only during a call.
     */
    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    public final Path boundsPath = new Path();
    public final ShapePath edgeShapePath = new ShapePath();
    /**
     * Point buffers for Matrix.mapPoints, which maps them in place.
     */
    public final float[] mappedPoints = new float[2];
    public final float[] tempPoints = new float[2];
    public final Path clipPath = new Path();
    public final Path scratchPath = new Path();
    /**
     * Set to true in the constructor, so the overlap check always runs.
     */
    public final boolean clipEnabled;

    public ShapePathProvider() {
        clipEnabled = true;
        for (int i = 0; i < 4; i++) {
            this.cornerPaths[i] = new ShapePath();
            this.cornerTransforms[i] = new Matrix();
            this.edgeTransforms[i] = new Matrix();
        }
    }

    public final void calculatePath(
            ShapeAppearanceModel model,
            float scale,
            RectF bounds,
            PathCallback callback,
            Path path
    ) {
        // The caller's path is the output; its old contents are cleared first.
        path.rewind();
        Path overlapPath = edgePath;
        overlapPath.rewind();
        Path rectPath = boundsPath;
        rectPath.rewind();
        rectPath.addRect(bounds, Path.Direction.CW);
        PathSpec spec = new PathSpec(model, scale, bounds, callback, path);
        RectF specBounds = spec.bounds;
        ShapeAppearanceModel specModel = spec.model;

        // Build every corner and the transforms placing the corner and the edge that follows it
        for (int i = 0; i < 4; i++) {
            // Corner i: 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left.
            CornerSize cornerSize = i != 1
                    ? i != 2 ? i != 3 ? specModel.topRightCornerSize : specModel.topLeftCornerSize : specModel.bottomLeftCornerSize
                    : specModel.bottomRightCornerSize;
            w4_2 cornerTreatment;
            if (i == 1) {
                cornerTreatment = specModel.bottomRightCorner;
            } else if (i == 2) {
                cornerTreatment = specModel.bottomLeftCorner;
            } else if (i == 3) {
                cornerTreatment = specModel.topLeftCorner;
            } else {
                cornerTreatment = specModel.topRightCorner;
            }
            ShapePath cornerPath = cornerPaths[i];
            // Resolved to a float against the spec's bounds.
            float cornerSizeValue = cornerSize.getCornerSize(specBounds);
            cornerTreatment.e(spec.scale, cornerSizeValue, cornerPath);
            int next = i + 1;
            // Rotation for corner i is (i+1)%4 quarter turns: 90, 180, 270 and 0 degrees for
            // corners 0 to 3.
            float angle = next % 4 * 90;
            cornerTransforms[i].reset();
            float cornerX;
            float cornerY;
            if (i == 1) {
                cornerX = specBounds.right;
                cornerY = specBounds.bottom;
            } else if (i == 2) {
                cornerX = specBounds.left;
                cornerY = specBounds.bottom;
            } else {
                cornerX = i != 3 ? specBounds.right : specBounds.left;
                cornerY = specBounds.top;
            }
            tempPoint.set(cornerX, cornerY);
            // Translate then preRotate: local points are rotated about the origin first, then
            // moved to the bounds corner.
            cornerTransforms[i].setTranslate(tempPoint.x, tempPoint.y);
            cornerTransforms[i].preRotate(angle);
            ShapePath corner = cornerPaths[i];
            // The corner's end, mapped to view coordinates, is where the edge after it starts; the
            // edge uses the same rotation.
            mappedPoints[0] = corner.endX;
            mappedPoints[1] = corner.endY;
            cornerTransforms[i].mapPoints(mappedPoints);
            edgeTransforms[i].reset();
            edgeTransforms[i].setTranslate(mappedPoints[0], mappedPoints[1]);
            edgeTransforms[i].preRotate(angle);
        }

        for (int i = 0; i < 4; i++) {
            ShapePath cornerPath = cornerPaths[i];
            mappedPoints[0] = cornerPath.startX;
            mappedPoints[1] = cornerPath.startY;
            cornerTransforms[i].mapPoints(mappedPoints);
            Path specPath = spec.path;
            // The top-right corner opens the subpath; each later corner is joined by a straight
            // line from the previous edge's end.
            if (i == 0) {
                specPath.moveTo(mappedPoints[0], mappedPoints[1]);
            } else {
                specPath.lineTo(mappedPoints[0], mappedPoints[1]);
            }
            cornerPaths[i].applyToPath(cornerTransforms[i], specPath);
            PathCallback specCallback = spec.callback;
            if (specCallback != null) {
                ShapePath corner = cornerPaths[i];
                Matrix transform = cornerTransforms[i];
                // The callback's owner must be a ShapeShadowDrawable. Flag i is cleared and the
                // corner's operations go to slot i as copies of the list and matrix, so later
                // changes to the reused corner path and transform do not reach them.
                ShapeShadowDrawable drawable = (ShapeShadowDrawable) specCallback.owner;
                drawable.incompatibleShadowOps.set(i, false);
                corner.addConnectingShadow(corner.endShadowAngle);
                Matrix transformCopy = new Matrix(transform);
                ArrayList operations = new ArrayList<>(corner.shadowOperations);
                drawable.cornerShadowOperations[i] = new CompositeShadowOperation(operations, transformCopy);
            }

            int next = (i + 1) % 4;
            ShapePath current = cornerPaths[i];
            mappedPoints[0] = current.endX;
            mappedPoints[1] = current.endY;
            cornerTransforms[i].mapPoints(mappedPoints);
            ShapePath following = cornerPaths[next];
            tempPoints[0] = following.startX;
            tempPoints[1] = following.startY;
            cornerTransforms[next].mapPoints(tempPoints);
            // Edge length is the distance from this corner's end to the next corner's start, minus
            // 0.001 and never negative: points 50 apart give 49.999, and coincident points give 0.
            float edgeLength = Math.max(
                    (float) Math.hypot(mappedPoints[0] - tempPoints[0], mappedPoints[1] - tempPoints[1]) - 0.001F,
                    0.0F);
            ShapePath currentEnd = cornerPaths[i];
            mappedPoints[0] = currentEnd.endX;
            mappedPoints[1] = currentEnd.endY;
            cornerTransforms[i].mapPoints(mappedPoints);
            float center;
            float coordinate;
            if (i != 1 && i != 3) {
                center = specBounds.centerY();
                coordinate = mappedPoints[1];
            } else {
                center = specBounds.centerX();
                coordinate = mappedPoints[0];
            }
            Math.abs(center - coordinate);
            ShapePath edge = edgeShapePath;
            // The single edgeShapePath is reset for every edge and drawn as a straight segment
            // along local x; edgeTransforms[i] rotates and places it.
            edge.reset(0.0F, 270.0F, 0.0F);
            edge.lineTo(edgeLength, 0.0F);
            Path clip = clipPath;
            clip.reset();
            // clip holds the edge in view coordinates for the overlap test; intersectsCorner
            // intersects it in place, so its contents change during the test.
            edge.applyToPath(edgeTransforms[i], clip);
            // Edges overlapping a neighbouring corner are collected separately and merged at the end
            if (clipEnabled && (intersectsCorner(clip, i) || intersectsCorner(clip, next))) {
                clip.op(clip, rectPath, Path.Op.DIFFERENCE);
                mappedPoints[0] = edge.startX;
                // An overlapping edge starts a new subpath at its own start point in overlapPath
                // instead of continuing the main path.
                mappedPoints[1] = edge.startY;
                edgeTransforms[i].mapPoints(mappedPoints);
                overlapPath.moveTo(mappedPoints[0], mappedPoints[1]);
                edge.applyToPath(edgeTransforms[i], overlapPath);
            } else {
                edge.applyToPath(edgeTransforms[i], specPath);
            }
            // Edge shadow operations use flag i + 4 and slot i of edgeShadowOperations, with the
            // same copying as the corners.
            if (specCallback != null) {
                Matrix transform = edgeTransforms[i];
                ShapeShadowDrawable drawable = (ShapeShadowDrawable) specCallback.owner;
                drawable.incompatibleShadowOps.set(i + 4, false);
                edge.addConnectingShadow(edge.endShadowAngle);
                Matrix transformCopy = new Matrix(transform);
                ArrayList operations = new ArrayList<>(edge.shadowOperations);
                drawable.edgeShadowOperations[i] = new CompositeShadowOperation(operations, transformCopy);
            }
        }
        path.close();
        overlapPath.close();
        // The side path is merged only when it holds anything.
        if (!overlapPath.isEmpty()) {
            path.op(overlapPath, Path.Op.UNION);
        }
    }

    /**
     * Draws corner cornerIndex into scratchPath, intersects the given path with it in place, and
     * judges overlap from the bounds of what remains.
     */
    public final boolean intersectsCorner(Path path, int cornerIndex) {
        Path tempPath = scratchPath;
        tempPath.reset();
        cornerPaths[cornerIndex].applyToPath(cornerTransforms[cornerIndex], tempPath);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        tempPath.computeBounds(bounds, true);
        // The op replaces path with the intersection, so the caller's path loses its previous
        // shape.
        path.op(tempPath, Path.Op.INTERSECT);
        path.computeBounds(bounds, true);
        return !bounds.isEmpty() || bounds.width() > 1.0F && bounds.height() > 1.0F;
    }
}
