// Stand-in for the unavailable timerx scheduler library: only what this project calls, written from its callers.
package org.gardavan.timerx.scheduler;

import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A job for {@link SchedulerX}: a runnable repeated on a fixed cycle under an id. Settings are
 * read by the scheduler at each run, so they may still be changed after the job is added.
 */
public class TimerJob {

    private static final Pattern CYCLE =
            Pattern.compile("c\\(\\s*(\\d{1,9})\\s*(ms|s|m|h|d)?\\s*\\)");

    private final String id;
    private final long cycleMillis;
    private final Runnable runnable;
    private volatile Date expirationTime;
    private volatile int parallels = 1;
    private volatile int maxFailureRetries;

    /** @throws IllegalArgumentException if {@link #parseCycle} rejects the cycle (not addJob) */
    public TimerJob(String id, String cycle, Runnable runnable) {
        this.id = Objects.requireNonNull(id, "id");
        this.runnable = Objects.requireNonNull(runnable, "runnable");
        this.cycleMillis = parseCycle(cycle);
    }

    /**
     * Parses {@code c(<n><unit>)} to milliseconds: n has 1 to 9 digits, unit is ms, s, m, h or d
     * (lower case; none means s), and blanks inside the brackets or around are ignored.
     * Null, zero or any other form throws IllegalArgumentException.
     */
    public static long parseCycle(String cycle) {
        Matcher m = cycle == null ? null : CYCLE.matcher(cycle.trim());
        if (m == null || !m.matches()) {
            throw new IllegalArgumentException("Invalid cycle expression: " + cycle);
        }
        long factor = switch (m.group(2) == null ? "s" : m.group(2)) {
            case "ms" -> 1L;
            case "s" -> 1_000L;
            case "m" -> 60_000L;
            case "h" -> 3_600_000L;
            default -> 86_400_000L;
        };
        long millis = Long.parseLong(m.group(1)) * factor; // at most 9 digits, so no overflow
        if (millis <= 0) {
            throw new IllegalArgumentException("Cycle must be positive: " + cycle);
        }
        return millis;
    }

    public String getId() {
        return id;
    }

    /** The parsed cycle in milliseconds. */
    public long getCycleMillis() {
        return cycleMillis;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public int getParallels() {
        return parallels;
    }

    public int getMaxFailureRetries() {
        return maxFailureRetries;
    }

    /** Once this time has passed the job is removed and never runs again; null means never. */
    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    /** Most runs of this job at once; a value below 1 counts as 1. */
    public void setParallels(int parallels) {
        this.parallels = parallels;
    }

    /** Immediate retries after a run throws; a negative value counts as 0. */
    public void setMaxFailureRetries(int retries) {
        this.maxFailureRetries = retries;
    }

    boolean isExpired(long now) {
        Date expiry = expirationTime;
        return expiry != null && now >= expiry.getTime();
    }
}
