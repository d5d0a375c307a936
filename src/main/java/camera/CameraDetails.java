package camera;

// What is known about one camera.
public interface CameraDetails {
    // 0 front, 1 back, 2 external; null when the camera does not say.
    Integer getLensFacing();
}
