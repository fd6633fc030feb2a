package unnamed;

public enum RotationDirection {
    CW, //Clockwise
    CCW; // Counter Clockwise
}
