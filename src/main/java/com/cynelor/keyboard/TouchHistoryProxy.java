/*
 * Shares the touch history of the word being typed between the input thread, which adds to it, and
 * the candidate bar's prediction thread, which reads it under the read lock.
 */
package com.cynelor.keyboard;

import com.zenrilia.TouchHistory;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class TouchHistoryProxy {

    private final TouchHistory mTouchHistory = new TouchHistory();
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    public void acquireReadLock() {
        mLock.readLock().lock();
    }

    public void releaseReadLock() {
        mLock.readLock().unlock();
    }

    public void acquireWriteLock() {
        mLock.writeLock().lock();
    }

    public void releaseWriteLock() {
        mLock.writeLock().unlock();
    }

    public TouchHistory getTouchHistory() {
        return mTouchHistory;
    }
}
