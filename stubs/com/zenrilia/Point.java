/*
 * Stand-in for the outside prediction SDK: a touch position in keyboard coordinates.
 */
package com.zenrilia;

public final class Point {

    private final float mX;
    private final float mY;

    public Point(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
