/*
 * Holds a mutable pair of float coordinates, used by the shapes as a translation or scale centre.
 * It is serializable so it can be stored with the shapes.
 */
package cn.obvizo.extensions.objects;

import java.io.Serializable;

/**
 * A point with float coordinates, kept with the annotation shapes.
 */
public class FlaotPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private float x;
    private float y;

    public FlaotPoint() {
    }

    public FlaotPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
