/*
 * Outcome of one job run: whether it succeeded, whether it should be retried, and the delay before
 * the retry. The no-argument constructor leaves false, false and zero.
 */
package fr.norrebex.jobqueue;

public class JobResult {

    private boolean success;

    private boolean retry;

    /**
     * ManagerJobQueue adds this to the current time as milliseconds, so 5000 means about five
     * seconds.
     */
    private int delay;


    public JobResult() {
    }

    public JobResult(boolean success, boolean retry, int delay) {
        this.success = success;
        this.retry = retry;
        this.delay = delay;
    }

    public boolean isSuccess(){
        return this.success;
    }

    public void setSuccess(boolean success){
        this.success = success;
    }

    public boolean shouldRetry(){
        return this.retry;
    }

    public void setRetry(boolean retry){
        this.retry = retry;
    }

    public int getDelay(){
        return this.delay;
    }

    public void setDelay(int delay){
        this.delay = delay;
    }




    @Override
    public String toString() {
        return "JobResult{" +
            "success=" + isSuccess() +
            ", retry=" + shouldRetry() +
            ", delay=" + getDelay() +
            "}";
    }



}
