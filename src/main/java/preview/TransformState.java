package preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

// The transform the preview view applies to the current stream.
public final class TransformState {
    /**
     * Every field starts unset (null, 0 or false) until a stream's transform is known.
     */
    public Rect cropRect;
    public int rotationDegrees;
    public int targetRotation;
    public Size resolution;
    public boolean frontCamera;
    public boolean hasCameraTransform;
    public Matrix sensorToBufferTransform;
}
