/*
 * Groups shadow operations that share one transform, so one corner or edge of a shape can be drawn
 * as a single operation; ShapePathProvider builds each one from a copied list and matrix.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

import shadow.ShadowRenderer;

public final class CompositeShadowOperation extends ShadowOperation {
    public final List operations;
    public final Matrix transform;

    /**
     * The list and matrix are stored as given, not copied here.
     */
    public CompositeShadowOperation(ArrayList operations, Matrix transform) {
        this.operations = operations;
        this.transform = transform;
    }

    // Draws every wrapped operation with the stored transform instead of the given one
    @Override
    public final void draw(Matrix matrix, ShadowRenderer renderer, int alpha, Canvas canvas) {
        for (ShadowOperation operation : (List<ShadowOperation>) operations) {
            operation.draw(transform, renderer, alpha, canvas);
        }
    }
}
