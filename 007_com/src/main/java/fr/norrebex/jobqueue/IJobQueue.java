/*
 * Contract for a store of jobs keyed by a long; ManagerJobQueue uses the key as the epoch
 * millisecond at which a job should run and reads the first entry.
 */
package fr.norrebex.jobqueue;

import java.util.Collection;
import java.util.Map;

public interface IJobQueue {
    void addJob(long key, Job job);

    void removeJob(long key);

    boolean isEmpty();

    long getFirstKey();

    Job getJobByKey(long key);

    Job getFirstJob();

    Map.Entry<Long, Job> getFirstEntry();

    Collection<Job> getJobs();
}
