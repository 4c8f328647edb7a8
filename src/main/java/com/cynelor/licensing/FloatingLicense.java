/*
 * A trial license: the time the trial started and the time it expires.
 */
package com.cynelor.licensing;

import java.util.Date;

public final class FloatingLicense {

    /**
     * Milliseconds in one day, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Date mStartDate;
    private final Date mExpiry;

    /** A trial of the given number of days starting now. */
    public FloatingLicense(int trialDays) {
        // DAY is a long, so trialDays times DAY is computed in long arithmetic: 30 days adds
        // 2,592,000,000 ms, which is more than an int holds. The start and the expiry come from
        // two separate clock reads.
        this(new Date(), new Date(System.currentTimeMillis() + trialDays * DAY));
    }

    public FloatingLicense(Date startDate, Date expiry) {
        mStartDate = startDate;
        mExpiry = expiry;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getExpiry() {
        return mExpiry;
    }

    public boolean isExpired() {
        // Expired from the expiry instant onwards, so a current time equal to the expiry already
        // counts as expired.
        return !new Date().before(mExpiry);
    }

    public boolean expireBefore(FloatingLicense other) {
        // Equal expiries give false.
        return mExpiry.before(other.mExpiry);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloatingLicense && mStartDate.equals(((FloatingLicense) o).mStartDate)
                && mExpiry.equals(((FloatingLicense) o).mExpiry);
    }

    @Override
    public int hashCode() {
        // Uses the same two dates as equals, so equal licenses hash alike.
        return mStartDate.hashCode() * 31 + mExpiry.hashCode();
    }

    @Override
    public String toString() {
        return "FloatingLicense " + mStartDate + " to " + mExpiry;
    }
}
