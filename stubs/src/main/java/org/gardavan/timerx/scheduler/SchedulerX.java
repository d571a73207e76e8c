// Stand-in for the unavailable timerx scheduler library: only what this project calls, written from its callers.
package org.gardavan.timerx.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs {@link TimerJob}s on a fixed cycle on a pool of four daemon threads. A job first runs one
 * cycle after it is scheduled, then once per cycle. One id holds at most one job.
 */
public class SchedulerX {

    private static final Logger LOG = Logger.getLogger(SchedulerX.class.getName());

    private final Map<String, Entry> jobs = new ConcurrentHashMap<>();
    private ScheduledExecutorService executor;

    /** Starts the pool and schedules the jobs added so far; later calls do nothing. */
    public synchronized void start() {
        if (executor == null) {
            AtomicInteger count = new AtomicInteger();
            executor = Executors.newScheduledThreadPool(4, r -> {
                Thread thread = new Thread(r, "schedulerx-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });
            jobs.values().forEach(this::schedule);
        }
    }

    /**
     * Adds the job and cancels any job held under the same id: a run of the old job already in
     * progress finishes, but the old job is not retried or run again. Before {@link #start()} the
     * job waits. A job whose expiration time has already passed is dropped and never runs.
     *
     * @throws NullPointerException if job is null (a bad cycle is rejected by TimerJob itself)
     */
    public synchronized void addJob(TimerJob job) {
        Entry entry = new Entry(job);
        Entry old = jobs.put(job.getId(), entry);
        if (old != null) {
            old.cancel();
        }
        if (job.isExpired(System.currentTimeMillis())) {
            expire(entry);
        } else if (executor != null) {
            schedule(entry);
        }
    }

    /**
     * Cancels and drops the job held under the id, if any: a run already in progress finishes, but
     * the job is not retried or run again.
     */
    public synchronized void removeJob(String id) {
        Entry old = jobs.remove(id);
        if (old != null) {
            old.cancel();
        }
    }

    private void schedule(Entry entry) {
        long cycle = entry.job.getCycleMillis();
        entry.future = executor.scheduleAtFixedRate(
                () -> tick(entry), cycle, cycle, TimeUnit.MILLISECONDS);
        if (entry.cancelled) { // cancelled by a tick before the future was stored
            entry.future.cancel(false);
        }
    }

    /** One cycle: drop the job if expired, skip if its parallels are all busy, else start a run. */
    private void tick(Entry entry) {
        TimerJob job = entry.job;
        if (job.isExpired(System.currentTimeMillis())) {
            expire(entry);
        } else if (entry.running.incrementAndGet() > Math.max(1, job.getParallels())) {
            entry.running.decrementAndGet();
            LOG.fine(() -> "Job " + job.getId() + " skipped: earlier run still busy");
        } else {
            executor.execute(() -> runWithRetries(entry));
        }
    }

    /** Runs the job, retrying at once after an exception; stops early if cancelled or expired. */
    private void runWithRetries(Entry entry) {
        TimerJob job = entry.job;
        int attempts = 1 + Math.max(0, job.getMaxFailureRetries());
        int failures = 0;
        try {
            while (failures < attempts && !entry.cancelled
                    && !job.isExpired(System.currentTimeMillis())) {
                try {
                    job.getRunnable().run();
                    return;
                } catch (Exception e) {
                    if (++failures == attempts) {
                        LOG.log(Level.WARNING, "Job " + job.getId() + " failed " + attempts
                                + " times; it stays scheduled", e);
                    }
                }
            }
        } finally {
            entry.running.decrementAndGet();
        }
    }

    private void expire(Entry entry) {
        jobs.remove(entry.job.getId(), entry);
        entry.cancel();
    }

    private static final class Entry {
        final TimerJob job;
        final AtomicInteger running = new AtomicInteger();
        volatile boolean cancelled;
        volatile ScheduledFuture<?> future;

        Entry(TimerJob job) { this.job = job; }

        void cancel() {
            cancelled = true;
            if (future != null) { // null until scheduled; set once, never reset
                future.cancel(false);
            }
        }
    }
}
