/*
 * Schedules jobs in an IJobQueue keyed by the epoch millisecond at which each should run, and runs
 * them on a background thread. handleJobs polls about once a second and runs the first entry once
 * its time has come. It then removes that entry and either requeues the job after the delay in its
 * JobResult or, when no retry is asked, calls sendLog. Jobs run in time order only if the queue
 * returns its smallest key first, as SortedJobQueue does.
 */
package fr.norrebex.jobqueue;

import com.telvozo.pos.util.LogToFile;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManagerJobQueue {
    private IJobQueue jobQueue;

    public ManagerJobQueue(IJobQueue jobQueue) {
        this.jobQueue = jobQueue;
    }

    public void addJob(Job job) {
        // Keyed by the current time, so the job is due on the next poll. Two jobs added in the
        // same millisecond share a key, and with SortedJobQueue the second replaces the first.
        long key= new Date().getTime();
        addJob(job, key);
    }


    public void addJob(Job job, long key) {
        jobQueue.addJob(key, job);
    }

    public IJobQueue getJobQueue(){
        return this.jobQueue;
    }

    

    public void handleJobs() {
        // Each call starts another executor with its own endless loop.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (!jobQueue.isEmpty()) {
                            long nowTime = new Date().getTime();
                            Map.Entry<Long, Job> firstEntry = jobQueue.getFirstEntry();
                            long jobExecutionTime = firstEntry.getKey();
                            Job job = firstEntry.getValue();
                            // Only the first entry is examined on each pass; with sorted keys,
                            // nothing later can be due if it is not.
                            if (job != null && nowTime >= jobExecutionTime) {
                                JobResult jobResult = job.run();
                                System.out.println("jobResult : " + jobResult);
                                // Removed only after run returns, so the job stays queued while it
                                // runs.
                                jobQueue.removeJob(jobExecutionTime);
                                if (!jobResult.isSuccess()) {
                                    if (!jobResult.shouldRetry()) {
                                        job.sendLog();
                                    } else {
                                        // nowTime was read before run, so time spent running
                                        // counts toward the delay; at time T, a delay of 5000
                                        // gives the key T+5000.
                                        long executionTime = nowTime + jobResult.getDelay();
                                        jobQueue.addJob(executionTime, job);
                                    }

                                }
                            }
                        }
                    } catch (Exception ex) {
                        // An exception from run leaves the entry in the queue, so the same job is
                        // run again on the next pass.
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }
                    try {
                        // Poll interval of one second, whether or not a job ran.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        // An interruption is logged and the loop keeps going.
                        LogToFile.log("severe", ex.getMessage(), ex);
                    }

                }
            }
        });

    }
}
