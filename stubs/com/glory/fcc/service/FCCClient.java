// Stand-in for com.glory.fcc.service.FCCClient (client of a Glory cash machine, a device that is
// not here; no registry serves it). A plain stand-in machine that lets the program run: a sale
// takes the amount asked in euro notes and coins and keeps them, a payout (negative amount) pays
// out from the cash held, or reports a shortage when that cash cannot make the amount. It holds
// only the cash it is given, in memory, and starts empty.
package com.glory.fcc.service;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cash machine, shared by the whole program. Operations ending in Async run on the
 * machine's own thread and answer through a {@link BrueBoxServiceCallbackHandler}.
 */
public final class FCCClient {

    static final int RESULT_SUCCESS = 0;
    static final int RESULT_CANCEL = 1;
    static final int RESULT_SHORTAGE = 10;
    static final int RESULT_EXCLUSIVE_ERROR = 11;

    static final int STATUS_IDLE = 1;
    static final int STATUS_WAITING_INSERTION = 3;
    static final int STATUS_COUNTING = 4;
    static final int STATUS_DISPENSING = 5;
    static final int STATUS_RESETTING = 8;

    static final int CASH_INSERTED = 1;
    static final int CASH_DISPENSED = 2;
    static final int CASH_RECYCLER = 4;

    static final int DEVICE_NOTES = 1;
    static final int DEVICE_COINS = 2;

    /** Euro notes and coins that the machine takes, in cents, largest first. */
    private static final int[] NOTES = {5000, 2000, 1000, 500};
    private static final int[] COINS = {200, 100, 50, 20, 10, 5, 2, 1};

    private static FCCClient instance;

    /** Pieces held by face value (cents), largest first. */
    private final Map<Integer, Integer> content = new TreeMap<>(Collections.reverseOrder());
    private final AtomicBoolean control = new AtomicBoolean();
    private final Set<IUserInterface> listeners = new CopyOnWriteArraySet<>();
    private final ExecutorService machine = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cash-machine");
        t.setDaemon(true);
        return t;
    });

    private volatile boolean cancelled;
    private volatile boolean cancelRequested;
    private volatile boolean resetRequired;
    private volatile boolean operating;
    private volatile int statusCode = STATUS_IDLE;
    private volatile String lastStatus = FCCConst.STATUS_STRING[STATUS_IDLE];
    private int seqNumber;
    private Integer incompleteSeq;
    private String transactionId;
    private BrueBoxServiceStub.InventoryResponseType inventory;

    private FCCClient() {
        for (int fv : NOTES) {
            content.put(fv, 0);
        }
        for (int fv : COINS) {
            content.put(fv, 0);
        }
    }

    public static synchronized FCCClient getFccInstance() {
        if (instance == null) {
            instance = new FCCClient();
        }
        return instance;
    }

    // ------------------------------------------------------------------ control

    /**
     * Whether the operation ("change", "cancelChange") may start in the machine's present state:
     * a change needs an idle machine that needs no reset; a cancel is always allowed.
     */
    public boolean exclusiveMatrice(String operation) {
        if ("cancelChange".equals(operation)) {
            return true;
        }
        return !operating && !resetRequired;
    }

    /** Takes the machine for the caller; false when someone else holds it. */
    public boolean takeControl() {
        return control.compareAndSet(false, true);
    }

    public void releaseControl() {
        control.set(false);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** After this, no change starts until the machine is reset. */
    public void setResetRequired(boolean resetRequired) {
        this.resetRequired = resetRequired;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    /** Records the message shown on the screens; every view reads it through getLastStatus(). */
    public void setAllViewGuidance(String msg, int status) {
        this.lastStatus = msg;
    }

    /** Sequence number of the last transaction. */
    public synchronized int getSeqNumber() {
        return seqNumber;
    }

    /**
     * Records a transaction that stopped before its end: the next change continues it under the
     * same sequence number.
     */
    public synchronized void setAmountAndSequeIncompleteTransaction(int seq, double amount) {
        this.incompleteSeq = seq;
    }

    /** Whether the answer with this id belongs to the transaction that this client started. */
    public synchronized boolean isMyTransaction(String id) {
        return id != null && id.equals(transactionId);
    }

    /** The inventory last recorded, or what the machine holds when none was. */
    public synchronized BrueBoxServiceStub.InventoryResponseType getInventory() {
        return inventory != null ? inventory : currentInventory();
    }

    public synchronized void setInventory(BrueBoxServiceStub.InventoryResponseType inventory) {
        this.inventory = inventory;
    }

    /**
     * Registers the screen for the machine's events and tells it the status. The stand-in
     * machine runs on this computer's clock, so there is no time to adjust. A screen that
     * registers while a reset is due is asked to reset the machine.
     */
    public void registerAdjustTimeAndGetStatus(IUserInterface ui) {
        addListener(ui);
        if (resetRequired) {
            ui.reset();
        } else {
            ui.setStatus(0, FCCConst.STATUS_STRING[statusCode]);
        }
    }

    void addListener(IUserInterface ui) {
        listeners.add(ui);
    }

    void removeListener(IUserInterface ui) {
        listeners.remove(ui);
    }

    // ------------------------------------------------------------------ operations

    /**
     * Starts a change operation: a positive amount (euros) is a sale, paid in full and kept; a
     * negative amount is paid out from the cash held.
     */
    public void startChangeAsync(double amount, BrueBoxServiceCallbackHandler handler) {
        long cents = Math.round(amount * 100);
        String id;
        boolean busy;
        synchronized (this) {
            busy = operating;
            int seq;
            if (incompleteSeq != null) {
                seq = incompleteSeq;
                incompleteSeq = null;
            } else {
                seq = ++seqNumber;
            }
            id = String.valueOf(seq);
            transactionId = id;
            if (!busy) {
                operating = true;
                cancelRequested = false;
            }
        }
        if (busy) {
            machine.execute(() -> handler.receiveResultchangeOperation(changeResponse(id, RESULT_EXCLUSIVE_ERROR, cents, null, null)));
            return;
        }
        machine.execute(() -> {
            BrueBoxServiceStub.ChangeResponse response;
            try {
                response = cents >= 0 ? sell(id, cents) : payOut(id, -cents);
            } catch (RuntimeException ex) {
                operating = false;
                status(STATUS_IDLE);
                handler.receiveErrorchangeOperation(ex);
                return;
            }
            operating = false;
            status(STATUS_IDLE);
            handler.receiveResultchangeOperation(response);
            BrueBoxServiceStub.InventoryResponseType held = currentInventory();
            for (IUserInterface ui : listeners) {
                ui.setInventory(held);
            }
        });
    }

    /** Cancels the change running; the cash inserted for it is given back. */
    public BrueBoxServiceStub.ChangeCancelResponseType cancelChangeOperation() throws RemoteException {
        cancelRequested = operating;
        return new BrueBoxServiceStub.ChangeCancelResponseType(RESULT_SUCCESS);
    }

    /** Cancels the deposit running; the cash inserted for it is given back. */
    public void cancelCashInAsync(BrueBoxServiceCallbackHandler handler) {
        cancelRequested = operating;
        machine.execute(() -> handler.receiveResultcashinCancelOperation(new BrueBoxServiceStub.CashinCancelResponse(
                new BrueBoxServiceStub.CashinCancelResponseType(RESULT_SUCCESS, emptyCash(), "0"))));
    }

    /** Ends the deposit: the cash counted so far is kept. */
    public BrueBoxServiceStub.EndCashinResponseType endDeposit() throws RemoteException {
        return new BrueBoxServiceStub.EndCashinResponseType(RESULT_SUCCESS);
    }

    /** Gives back the coins in the reject tray; the stand-in machine rejects none. */
    public void rejectCoin() throws RemoteException {
        status(STATUS_IDLE);
    }

    /** Resets the machine: it is idle afterwards and changes may start again. */
    public void resetOperationAsync(BrueBoxServiceCallbackHandler handler) {
        machine.execute(() -> {
            status(STATUS_RESETTING);
            resetRequired = false;
            cancelled = false;
            cancelRequested = false;
            operating = false;
            status(STATUS_IDLE);
            handler.receiveResultresetOperation(new BrueBoxServiceStub.ResetResponse(
                    new BrueBoxServiceStub.ResetResponseType(new BrueBoxServiceStub.StatusType(statusCode))));
        });
    }

    /** Sends the machine's status to the registered screens. */
    public void getStatusAsync(BrueBoxServiceCallbackHandler handler) {
        machine.execute(() -> status(statusCode));
    }

    /** Updates the total of the amounts entered by hand; the stand-in machine has none. */
    public void updateManualDepositTotalOperationAsync(BrueBoxServiceCallbackHandler handler) {
        machine.execute(() -> handler.receiveResultupdateManualDepositTotalOperation(
                new BrueBoxServiceStub.UpdateManualDepositTotalResponse(RESULT_SUCCESS)));
    }

    // ------------------------------------------------------------------ the machine

    private BrueBoxServiceStub.ChangeResponse sell(String id, long cents) {
        status(STATUS_WAITING_INSERTION);
        Map<Integer, Integer> inserted = new LinkedHashMap<>();
        long rest = cents;
        for (int fv : content.keySet()) {
            if (rest >= fv) {
                inserted.put(fv, (int) (rest / fv));
                rest %= fv;
            }
        }
        for (IUserInterface ui : listeners) {
            ui.setDeposit(IUserInterface.decimalFormat.format(cents / 100.0));
        }
        status(STATUS_COUNTING);
        if (cancelRequested) {
            // the inserted cash goes back to the customer
            return changeResponse(id, RESULT_CANCEL, cents, inserted, inserted);
        }
        synchronized (this) {
            inserted.forEach((fv, n) -> content.merge(fv, n, Integer::sum));
        }
        return changeResponse(id, RESULT_SUCCESS, cents, inserted, null);
    }

    private BrueBoxServiceStub.ChangeResponse payOut(String id, long cents) {
        status(STATUS_DISPENSING);
        synchronized (this) {
            Map<Integer, Integer> paid = findChange(cents);
            if (paid == null) {
                return changeResponse(id, RESULT_SHORTAGE, -cents, null, null);
            }
            if (cancelRequested) {
                return changeResponse(id, RESULT_CANCEL, -cents, null, null);
            }
            paid.forEach((fv, n) -> content.merge(fv, -n, Integer::sum));
            return changeResponse(id, RESULT_SUCCESS, -cents, null, paid);
        }
    }

    /**
     * The fewest pieces among those held that make exactly cents, or null when they cannot.
     */
    private Map<Integer, Integer> findChange(long cents) {
        long held = 0;
        for (Map.Entry<Integer, Integer> e : content.entrySet()) {
            held += (long) e.getKey() * e.getValue();
        }
        if (cents > held) {
            return null;
        }
        int target = (int) cents;
        // bounded change making: each stock is split into lots of 1, 2, 4... pieces
        List<int[]> lots = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : content.entrySet()) {
            int left = e.getValue();
            for (int size = 1; left > 0; size <<= 1) {
                int take = Math.min(size, left);
                lots.add(new int[]{e.getKey(), take});
                left -= take;
            }
        }
        int none = Integer.MAX_VALUE / 2;
        int[] pieces = new int[target + 1];
        Arrays.fill(pieces, none);
        pieces[0] = 0;
        boolean[][] used = new boolean[lots.size()][];
        for (int i = 0; i < lots.size(); i++) {
            int value = lots.get(i)[0] * lots.get(i)[1];
            int count = lots.get(i)[1];
            used[i] = new boolean[target + 1];
            for (int v = target; v >= value; v--) {
                if (pieces[v - value] + count < pieces[v]) {
                    pieces[v] = pieces[v - value] + count;
                    used[i][v] = true;
                }
            }
        }
        if (pieces[target] >= none) {
            return null;
        }
        Map<Integer, Integer> paid = new TreeMap<>(Collections.reverseOrder());
        int v = target;
        for (int i = lots.size() - 1; i >= 0 && v > 0; i--) {
            if (used[i][v]) {
                paid.merge(lots.get(i)[0], lots.get(i)[1], Integer::sum);
                v -= lots.get(i)[0] * lots.get(i)[1];
            }
        }
        return paid;
    }

    private void status(int code) {
        statusCode = code;
        lastStatus = FCCConst.STATUS_STRING[code];
        for (IUserInterface ui : listeners) {
            ui.setStatus(0, FCCConst.STATUS_STRING[code]);
        }
    }

    private synchronized BrueBoxServiceStub.InventoryResponseType currentInventory() {
        return new BrueBoxServiceStub.InventoryResponseType(new BrueBoxServiceStub.CashType[]{
            new BrueBoxServiceStub.CashType(CASH_RECYCLER, denominations(content))}, null);
    }

    private static BrueBoxServiceStub.ChangeResponse changeResponse(String id, int result, long cents,
            Map<Integer, Integer> inserted, Map<Integer, Integer> dispensed) {
        BrueBoxServiceStub.CashType[] cash = {
            new BrueBoxServiceStub.CashType(CASH_INSERTED, denominations(inserted)),
            new BrueBoxServiceStub.CashType(CASH_DISPENSED, denominations(dispensed))};
        return new BrueBoxServiceStub.ChangeResponse(
                new BrueBoxServiceStub.ChangeResponseType(id, result, String.valueOf(cents), cash, "0"));
    }

    private static BrueBoxServiceStub.CashType[] emptyCash() {
        return new BrueBoxServiceStub.CashType[]{
            new BrueBoxServiceStub.CashType(CASH_INSERTED, null),
            new BrueBoxServiceStub.CashType(CASH_DISPENSED, null)};
    }

    /** The pieces as denominations, or null when there are none. */
    private static BrueBoxServiceStub.DenominationType[] denominations(Map<Integer, Integer> pieces) {
        if (pieces == null || pieces.isEmpty()) {
            return null;
        }
        List<BrueBoxServiceStub.DenominationType> list = new ArrayList<>();
        pieces.forEach((fv, n) -> list.add(new BrueBoxServiceStub.DenominationType(fv, n,
                fv >= NOTES[NOTES.length - 1] ? DEVICE_NOTES : DEVICE_COINS)));
        return list.toArray(new BrueBoxServiceStub.DenominationType[0]);
    }
}
