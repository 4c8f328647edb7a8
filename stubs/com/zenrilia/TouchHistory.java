/*
 * Stand-in for the outside prediction SDK: the presses of the word being typed, each a position
 * with the characters of the key there. A continuous trace keeps every sampled position instead.
 */
package com.zenrilia;

import java.util.ArrayList;
import java.util.List;

public final class TouchHistory {

    private final List<Point> mPoints = new ArrayList<Point>();
    private final List<String> mCharacters = new ArrayList<String>();
    private boolean mContinuous;

    public void addPress(Point point, String characters) {
        mPoints.add(point);
        mCharacters.add(characters);
    }

    public void removeLast() {
        if (!mPoints.isEmpty()) {
            mPoints.remove(mPoints.size() - 1);
            mCharacters.remove(mCharacters.size() - 1);
        }
    }

    public void clear() {
        mPoints.clear();
        mCharacters.clear();
        mContinuous = false;
    }

    public void setContinuous(boolean continuous) {
        mContinuous = continuous;
    }

    public boolean isContinuous() {
        return mContinuous;
    }

    public int size() {
        return mPoints.size();
    }

    public Point getPoint(int index) {
        return mPoints.get(index);
    }

    public String getCharacters(int index) {
        return mCharacters.get(index);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TouchHistory && mCharacters.equals(((TouchHistory) o).mCharacters)
                && mContinuous == ((TouchHistory) o).mContinuous;
    }

    @Override
    public int hashCode() {
        return mCharacters.hashCode() * 2 + (mContinuous ? 1 : 0);
    }
}
