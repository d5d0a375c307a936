/*
 * Carries one snapshot of how a stream's buffers map to the display, from whoever computes it to a
 * TransformInfoListener. Each field is set once in the constructor. The Rect and Matrix are stored
 * as given.
 */
package surface;

import android.graphics.Matrix;
import android.graphics.Rect;

// How a stream's buffers map to the display: crop, rotation and the sensor-to-buffer matrix.
public final class TransformInfo {
    public final Rect cropRect;
    public final int rotationDegrees;
    // -1 when unknown.
    public final int targetRotation;
    public final boolean hasCameraTransform;
    public final Matrix sensorToBufferTransform;

    public TransformInfo(Rect cropRect, int rotationDegrees, int targetRotation, boolean hasCameraTransform, Matrix sensorToBufferTransform) {
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.targetRotation = targetRotation;
        this.hasCameraTransform = hasCameraTransform;
        this.sensorToBufferTransform = sensorToBufferTransform;
    }

    @Override
    public String toString() {
        // The matrix is left out of this text, and the label reads TransformationInfo, so logs
        // show that name.
        return "TransformationInfo{cropRect=" + cropRect + ", rotationDegrees=" + rotationDegrees + ", targetRotation=" + targetRotation + ", hasCameraTransform=" + hasCameraTransform + "}";
    }
}
