// Stand-in for com.glory.fcc.service.EventHandleClass (client library of a Glory cash machine,
// not served): the listener that hands the machine's events (status, deposits, inventory) to
// one screen for as long as its thread runs.
package com.glory.fcc.service;

/**
 * Run in its own thread: the screen gets the machine's events until the thread is interrupted.
 */
public class EventHandleClass implements Runnable {

    private final IUserInterface userInterface;

    public EventHandleClass(IUserInterface userInterface) {
        this.userInterface = userInterface;
    }

    @Override
    public void run() {
        FCCClient client = FCCClient.getFccInstance();
        client.addListener(userInterface);
        try {
            synchronized (this) {
                while (!Thread.currentThread().isInterrupted()) {
                    wait();
                }
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } finally {
            client.removeListener(userInterface);
        }
    }
}
