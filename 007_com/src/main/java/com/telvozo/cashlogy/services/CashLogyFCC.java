package com.telvozo.cashlogy.services;

/**
 * Operations of the Cashlogy cash machine, reached through its connector (frames "#...#").
 */
public interface CashLogyFCC {

    /** Sends one frame to the connector and gives its answer (null when it cannot be reached). */
    String CommunicteWithCashLogy(String trame);

    /** Opens the machine for the day. */
    void initMachine();

    /** Closes the machine. */
    void closeMachine();

    /** Takes the payment of the order's total; gives the machine's answer. */
    String encaisserCommande(String NumberOrder, Double total, String keenio);
}
