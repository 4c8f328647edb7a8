/*
 * Runs candidate arrangement work on one background thread and hands each result back to the
 * thread that built this object. refresh submits a new task when forced or when the latest task
 * reports stale data, and cancels the previous request. A finished task posts setArrangement and
 * then refresh(false), so updates keep chaining until a task reports up to date.
 */
package com.cynelor.keyboard.view;

import android.os.Handler;

import com.cynelor.keyboard.CandidateArranger.Arrangement;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Handles updating, and provides the candidates asynchronously. 
 */
public abstract class CandidatesUpdater {
    /**
     * Single thread, so tasks run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Built with no Looper argument, so it posts to the Looper of the constructing thread, and
     * that thread must have one.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Replaced as soon as a task is submitted, so staleness is judged by the newest task even
     * before it has run.
     */
    private UpdateCandidatesTask lastUpdateTask;
    private Future<Arrangement> lastUpdateRequest;

    /**
     * Updates the candidates. 
     * Note that nothing will happen before the arrangement is actually obtained.
     * 
     * @param force need to be true in order to force update, even if the previous data is up to date.
     */
    public void refresh(boolean force) {
        if(force || !isUpToDate()) {
            update(newUpdateCandidatesTask());
        }
    }

    private boolean isUpToDate() {
        return lastUpdateTask != null && lastUpdateTask.isUpToDate();
    }

    private void update(UpdateCandidatesTask updateTask) {
        if(lastUpdateRequest != null) {
            // cancel(false) does not interrupt a running task, which still finishes and still
            // posts its setArrangement. Only a task that has not started is skipped.
            lastUpdateRequest.cancel(false);
        }
        lastUpdateTask = updateTask;
        lastUpdateRequest = executor.submit(updateTask);
    }

    /**
     * @return an up-to-date arrangement, blocking if necessary until its data is ready.
     */
    public Arrangement getUpdatedArrangement() {
        refresh(false);

        // The field is read again on each pass, so after a CancellationException the wait moves to
        // the request that replaced the cancelled one. After an ExecutionException a forced
        // refresh submits a new task, so this returns only on a success or an interrupt. The value
        // returned comes from get(), before the posted setArrangement has run.
        while(true) {
            try {
                return lastUpdateRequest.get();
            } catch (CancellationException e) {
                continue;
            } catch (InterruptedException e) {
                return null;
            } catch (ExecutionException e) {
                refresh(true);
                continue;
            }
        }
    }

    protected abstract UpdateCandidatesTask newUpdateCandidatesTask();

    /**
     * The task that updates the candidates.
     * The heavy lifting goes into asyncObtainArrangement, which is not run in the main thread.
     */
    abstract class UpdateCandidatesTask implements Callable<Arrangement> {
        @Override
        public Arrangement call() throws Exception {
            final Arrangement result = asyncObtainArrangement();
            final UpdateCandidatesTask task = this;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.setArrangement(result);
                    // If the data changed while this task ran, isUpToDate is false and another
                    // task is submitted.
                    refresh(false);
                }
            });
            return result;
        }

        /**
         * Obtain an arrangement at some arbitrary time in the future.
         * Not guaranteed to be called in the main thread.
         */
        protected abstract Arrangement asyncObtainArrangement();

        /**
         * Set the arrangement of the application.
         * This is guaranteed to be run on the main thread shortly after asyncObtainArrangement finished.
         * This should not do anything heavy, as other tasks won't be able to run while this is in progress.
         */
        protected abstract void setArrangement(Arrangement arrangement);

        protected abstract boolean isUpToDate();
    }
}
