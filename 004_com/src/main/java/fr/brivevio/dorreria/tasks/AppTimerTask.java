/*
 * A single shared TimerTask fires every second from creation and forwards each tick to whichever
 * AppTimerRunnable was last set. Each getInstance call swaps that runnable and finalizes the
 * previous one first. In unlock mode an AWT listener records the time of the last key or mouse
 * event, and the two close checks compare the elapsed time against a configurable inactivity
 * timeout.
 */
package fr.brivevio.dorreria.tasks;

import com.telvozo.pos.forms.AppLocal;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppTimerTask extends TimerTask {

    private static Log logger= LogFactory.getFactory().getInstance(AppTimerTask.class);
    /**
     * Created lazily by the first getInstance call.
     */
    private static  AppTimerTask mInstance =null;
    private Timer currentTimeTimer ;
    private AppTimerRunnable timerRunnable=null;
    /**
     * Only key and mouse events count as user activity.
     */
    private final  long EVENT_ACTIVITY_MASK=(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    private final long DEFAULT_TIMEOUT_INACTIVITY=300000;///5 minutes by default
    private long lastTimeUserActiviy;
    private AWTEventListener mAwtEventListener;
    /**
     * Gates attaching the listener and both close checks.
     */
    private Boolean isModeUnlockEnabled=false;
    private long timeout_inactivity=0;


    private AppTimerTask() {
        this.currentTimeTimer=new Timer("Timer Task (AppTimerTask)- " + System.currentTimeMillis());
        // Ticks start immediately, before any runnable is set; run ignores ticks while the
        // runnable is null.
        this.currentTimeTimer.scheduleAtFixedRate(this, 0, 1000);
        lastTimeUserActiviy=System.currentTimeMillis();
    }


    private void setAppTimerRunnable(AppTimerRunnable mRunnable){
        if(timerRunnable!=null){
            timerRunnable.doFinalize();
        }
        this.timerRunnable =mRunnable;
    }

    /**
     * Every call replaces the runnable, even with null, and the previous one gets doFinalize.
     */
    public static AppTimerTask getInstance(AppTimerRunnable mRunnable){
        if(mInstance ==null){
            mInstance =new AppTimerTask();
        }
        mInstance.setAppTimerRunnable(mRunnable);
        return  mInstance;
    }

    /**
     * Attaches at most once and only if unlock mode is already on, so setModeUnlockEnabled must be
     * called first.
     */
    public void attachListenerActivity(){
        if(isModeUnlockEnabled && mAwtEventListener==null){
            mAwtEventListener=( e) -> lastTimeUserActiviy=System.currentTimeMillis();
            Toolkit.getDefaultToolkit().addAWTEventListener(mAwtEventListener,EVENT_ACTIVITY_MASK);
        }
    }

    public void setModeUnlockEnabled(Boolean isModeUnlockEnabled) {
        this.isModeUnlockEnabled = isModeUnlockEnabled;
    }

    public void setTimeoutInactivity(long timeout_inactivity) {
        this.timeout_inactivity = timeout_inactivity;
    }

    /**
     * A zero or negative configured timeout falls back to the default.
     */
    private long activatedTimeInactivity(){

        return timeout_inactivity>0?timeout_inactivity:DEFAULT_TIMEOUT_INACTIVITY;
    }
    public boolean shouldCloseAppView(){

        // For example, with a 60000 ms timeout and last activity 61 s ago, this is true if a user
        // is logged in and the mode is not "Borne".
        return isModeUnlockEnabled && System.currentTimeMillis()-lastTimeUserActiviy>activatedTimeInactivity()&& AppLocal.user!=null && (AppLocal.modeCaisse==null || ! AppLocal.modeCaisse.equals("Borne"));
    }
    public boolean shouldCloseBorne() {
        // Same inactivity test, but held off while START_PAYMENT_BORNE or LOAD_ESPACE_MANAGER is
        // set.
        return isModeUnlockEnabled && System.currentTimeMillis()-lastTimeUserActiviy>activatedTimeInactivity()&&!AppLocal.START_PAYMENT_BORNE && !AppLocal.LOAD_ESPACE_MANAGER  ;
    }

    @Override
    public void run() {
        if(timerRunnable !=null){
            timerRunnable.executor();
        }
    }

    /**
     * Only requests collection and finalization; the JVM may ignore both.
     */
    public static void forceGarbageCollector(){
        System.gc();
        System.runFinalization();
    }
}
