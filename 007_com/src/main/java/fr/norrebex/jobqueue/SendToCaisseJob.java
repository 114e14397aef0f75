/*
 * Job that POSTs a ticket as JSON to the master till's HTTP endpoint on port 9097. It counts a
 * JSON reply whose message field equals "success", ignoring case, as success. Failures are retried
 * on the same schedule as MevJob: 5 seconds, 30 seconds, 2 minutes, then no retry.
 */
package fr.norrebex.jobqueue;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.service.UploadCommandService;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SendToCaisseJob implements Job {

    /**
     * Serialized afresh on each run, so every retry sends the object's current contents.
     */
    private JSONObject ticketObject;

    private int numRetry;

    public SendToCaisseJob(JSONObject ticketObject) {
        this.ticketObject = ticketObject;

        this.numRetry = 0;
    }

    @Override
    public JobResult run() {
        boolean success = false;
        boolean retry = false;
        int delay = 0;
        Response response = null;
        // With no master address, nothing is sent and the run counts as a failure that uses up one
        // retry.
        if (AppLocal.IP_MASTER != null) {
            try {
                String url = "http://" + AppLocal.IP_MASTER + ":9097/newItems/sendTicketToMev";
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(UploadCommandService.JSON, ticketObject.toString());
                Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
                response = client.newCall(request).execute();
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String responseBodyString = response.body().string();
                    // An empty body, a missing or null message, or any other message text leaves
                    // success false. A body that is not valid JSON throws JSONException, which is
                    // not an IOException, so it leaves run. ManagerJobQueue then catches it and
                    // keeps the job queued without raising numRetry.
                    if (!responseBodyString.isEmpty()) {
                        JSONObject jsonResponse = new JSONObject(responseBodyString);
                        if (!jsonResponse.isNull("message")) {
                            String message = jsonResponse.getString("message");
                            success = message.equalsIgnoreCase("success");
                        }
                    }
                }
                // string() has already read the body, and closing the response releases its
                // connection.
                response.close();
            } catch (IOException ex) {
                // The response can be null here when execute itself failed.
                if (response != null) response.close();
                LogToFile.log("severe", ex.getMessage(), ex);
            }
        }
        // A run that fails with numRetry at 2 leaves it at 3 with a delay of 120000 ms. The next
        // failure asks for no retry.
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
        LogToFile.log("severe", "Probleme d'envoi des commandes des bornes vers la caisse", null);
    }

}
