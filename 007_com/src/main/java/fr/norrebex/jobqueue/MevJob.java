/*
 * Job that sends an XML request string through SendData and retries on failure with growing delays
 * of 5 seconds, 30 seconds and 2 minutes.
 */
package fr.norrebex.jobqueue;

import com.telvozo.pos.util.LogToFile;
import com.dorreria.MEV.SendData;

public class MevJob implements Job {

    private String requestXMLMev;

    private SendData sendData;

    /**
     * Counts the failed attempts that were given a retry; it ranges from 0 to 3.
     */
    private int numRetry;

    public MevJob(String requestXMLMev) {
        this.requestXMLMev = requestXMLMev;
        this.sendData = new SendData();
        this.numRetry = 0;
    }

    @Override
    public JobResult run() {
        boolean success = false;
        boolean retry = false;
        int delay = 0;
        System.out.println("numRetry******* : " + this.numRetry);
        try {
            // An exception leaves success false, so it counts as an ordinary failure.
            success = this.sendData.sendDataToMEV(this.requestXMLMev);
        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
        // Trace: the first failure sets numRetry to 1 and the delay to 5000. The second gives 2
        // and 30000, and the third gives 3 and 120000. The fourth failure finds numRetry at 3,
        // returns retry false, and the manager then calls sendLog, so there are at most four
        // sends. The default branch is never reached.
        if (!success && this.numRetry < 3) {
            this.numRetry++;
            switch (this.numRetry) {
                case 1:
                    delay = 5 * 1000;
                    break;
                case 2:
                    delay = 30 * 1000;
                    break;
                case 3:
                    delay = 2 * 60 * 1000;
                    break;
                default:
                    break;
            }
            retry = true;
        }
        JobResult jobResult = new JobResult(success, retry, delay);
        return jobResult;
    }

    public int getNumRetry() {
        return numRetry;
    }

    public void setNumRetry(int numRetry) {
        this.numRetry = numRetry;
    }

    @Override
    public void sendLog() {
        LogToFile.log("severe", "Probleme d'envoi des transactions caisse vers la MEV", null);

    }
}
