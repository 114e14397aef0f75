// Stand-in for com.glory.fcc.service.BrueBoxServiceCallbackHandler (web-service client of a
// Glory cash machine, not served): receives the answers of the asynchronous operations that
// FCCClient runs. Each method does nothing unless overridden.
package com.glory.fcc.service;

/**
 * Callback for the cash machine's asynchronous operations.
 */
public abstract class BrueBoxServiceCallbackHandler {

    public BrueBoxServiceCallbackHandler() {
    }

    public void receiveResultchangeOperation(BrueBoxServiceStub.ChangeResponse result) {
    }

    public void receiveErrorchangeOperation(Exception e) {
    }

    public void receiveResultresetOperation(BrueBoxServiceStub.ResetResponse result) {
    }

    public void receiveErrorresetOperation(Exception e) {
    }

    public void receiveResultcashinCancelOperation(BrueBoxServiceStub.CashinCancelResponse result) {
    }

    public void receiveErrorcashinCancelOperation(Exception e) {
    }

    public void receiveResultupdateManualDepositTotalOperation(BrueBoxServiceStub.UpdateManualDepositTotalResponse result) {
    }
}
