/*
 * IJobQueue backed by a TreeMap, so entries stay in ascending key order and the first entry holds
 * the smallest key. Adding under an existing key replaces the job stored there.
 */
package fr.norrebex.jobqueue;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class SortedJobQueue implements IJobQueue{

    private TreeMap<Long, Job> queue;

    public SortedJobQueue() {
        queue = new TreeMap<>();
    }

    @Override
    public void addJob(long key, Job job) {
        this.queue.put(key, job);
    }

    @Override
    public void removeJob(long key) {
        this.queue.remove(key);
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public long getFirstKey() {
        // Throws NoSuchElementException when the queue is empty. The entry and job getters return
        // null in that case instead.
        return this.queue.firstKey();
    }

    @Override
    public Job getJobByKey(long key) {
        return this.queue.get(key);
    }

    @Override
    public Job getFirstJob() {
        Map.Entry<Long, Job> firstEntry = this.queue.firstEntry();
        return firstEntry != null ? firstEntry.getValue() : null;
    }

    @Override
    public Map.Entry<Long, Job> getFirstEntry(){
        return this.queue.firstEntry();
    }

    @Override
    public Collection<Job> getJobs(){
        // Returns the map's live values view in key order, so later adds and removals show through
        // it.
        return this.queue.values();
    }

}
