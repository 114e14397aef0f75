// Stand-in for com.glory.fcc.service.IUserInterface (client library of a Glory cash machine,
// not served): what a screen that drives the cash machine offers to FCCClient, which reports
// the machine's status, deposits and inventory through it.
package com.glory.fcc.service;

import java.text.DecimalFormat;
import java.util.List;

import org.jdom.Element;

/**
 * A screen that shows the cash machine's state and runs its operations.
 */
public interface IUserInterface {

    /** Format of amounts in euros shown to the user. */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /** Shows a message with the status code it comes from (-1 when none). */
    void setGuidance(String msg, int status);

    /** The message shown. */
    String getGuidance();

    /** Shows the amount inserted so far, in euros. */
    void setDeposit(String amount);

    /** Shows the status of a device (1 notes, 2 coins). */
    void setStatus(int devid, String msg);

    /** Text of a status code. */
    String getStatusString(int statusCode);

    /**
     * Shows a warning about the face value fv on device devid; proc is the operation that
     * raised it.
     */
    default void setWarningLabel(int proc, String devid, String fv) {
        setGuidance("Attention : appareil " + devid + ", valeur " + fv + " (opération " + proc + ")", -1);
    }

    void startRepFC();

    boolean getRepFCState();

    /** Resets the machine. */
    void reset();

    /** Books what the machine took during an operation that could not finish. */
    void finalizeIncompleteTransaction();

    /** Receives what the machine holds. */
    void setInventory(BrueBoxServiceStub.InventoryResponseType inv);

    /** Tells the user that the machine cannot be reached. */
    void gloryCommunicationErrorBehavior();

    /** Receives the counting of a replenishment, one element by denomination. */
    void setReplenishCounting(List<Element> denomination);
}
