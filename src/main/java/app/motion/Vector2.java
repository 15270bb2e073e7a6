/*
 * Mutable float pair; SpringForce writes position into x and velocity into y.
 */
package app.motion;

public final class Vector2 {
    public float x;
    public float y;

    public Vector2() {}

    public Vector2(int ignored) {}
}
