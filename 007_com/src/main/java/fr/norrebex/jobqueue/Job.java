/*
 * A unit of work that reports its outcome as a JobResult and logs a final failure through sendLog.
 */
package fr.norrebex.jobqueue;

public interface Job {
    JobResult run();

    void sendLog();
}
