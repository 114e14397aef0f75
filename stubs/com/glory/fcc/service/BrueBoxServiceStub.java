// Stand-in for com.glory.fcc.service.BrueBoxServiceStub (web-service client of a Glory cash
// machine, a device that is not here; no registry serves it): the data types that the cash
// machine's answers carry. FCCClient makes them from the cash that the stand-in machine holds.
package com.glory.fcc.service;

import java.math.BigInteger;

/**
 * Data types of the cash machine's service. Amounts and face values are in cents.
 */
public final class BrueBoxServiceStub {

    private BrueBoxServiceStub() {
    }

    /** A number of pieces of one face value (cents) on one device (1 notes, 2 coins). */
    public static class DenominationType {
        private final BigInteger fv;
        private BigInteger piece;
        private final BigInteger status;
        private final BigInteger devid;

        public DenominationType(int fv, int piece, int devid) {
            this.fv = BigInteger.valueOf(fv);
            this.piece = BigInteger.valueOf(piece);
            this.status = BigInteger.ZERO;
            this.devid = BigInteger.valueOf(devid);
        }

        public BigInteger getFv() {
            return fv;
        }

        public BigInteger getPiece() {
            return piece;
        }

        public void setPiece(BigInteger piece) {
            this.piece = piece;
        }

        /** 0 for money that the machine accepts. */
        public BigInteger getStatus() {
            return status;
        }

        public BigInteger getDevid() {
            return devid;
        }
    }

    /** Cash of one kind: 1 inserted, 2 paid out, 4 content of the recycler. */
    public static class CashType {
        private final BigInteger type;
        private final DenominationType[] denomination;

        public CashType(int type, DenominationType[] denomination) {
            this.type = BigInteger.valueOf(type);
            this.denomination = denomination;
        }

        public BigInteger getType() {
            return type;
        }

        /** The denominations, or null when there are none. */
        public DenominationType[] getDenomination() {
            return denomination;
        }
    }

    /** One cassette or stacker of a device. */
    public static class CashUnitType {
        private final BigInteger unitno;
        private final DenominationType[] denomination;

        public CashUnitType(int unitno, DenominationType[] denomination) {
            this.unitno = BigInteger.valueOf(unitno);
            this.denomination = denomination;
        }

        public BigInteger getUnitno() {
            return unitno;
        }

        public DenominationType[] getDenomination() {
            return denomination;
        }
    }

    /** The cash units of one device (1 notes, 2 coins). */
    public static class CashUnitsType {
        private final BigInteger devid;
        private final CashUnitType[] cashUnit;

        public CashUnitsType(int devid, CashUnitType[] cashUnit) {
            this.devid = BigInteger.valueOf(devid);
            this.cashUnit = cashUnit;
        }

        public BigInteger getDevid() {
            return devid;
        }

        public CashUnitType[] getCashUnit() {
            return cashUnit;
        }
    }

    /** What the machine holds. */
    public static class InventoryResponseType {
        private final CashType[] cash;
        private final CashUnitsType[] cashUnits;

        public InventoryResponseType(CashType[] cash, CashUnitsType[] cashUnits) {
            this.cash = cash;
            this.cashUnits = cashUnits;
        }

        public CashType[] getCash() {
            return cash;
        }

        /** The cassettes, or null when the machine has none. */
        public CashUnitsType[] getCashUnits() {
            return cashUnits;
        }
    }

    /** Outcome of a change operation (a sale or a payout). */
    public static class ChangeResponseType {
        private final String id;
        private final BigInteger result;
        private final String amount;
        private final CashType[] cash;
        private final String manualDeposit;

        public ChangeResponseType(String id, int result, String amount, CashType[] cash, String manualDeposit) {
            this.id = id;
            this.result = BigInteger.valueOf(result);
            this.amount = amount;
            this.cash = cash;
            this.manualDeposit = manualDeposit;
        }

        /** The transaction's id. */
        public String getId() {
            return id;
        }

        public BigInteger getResult() {
            return result;
        }

        /** The amount asked, in cents; negative for a payout. */
        public String getAmount() {
            return amount;
        }

        /** [0] the cash inserted, [1] the cash paid out. */
        public CashType[] getCash() {
            return cash;
        }

        /** Amount entered by hand, in cents. */
        public String getManualDeposit() {
            return manualDeposit;
        }
    }

    public static class ChangeResponse {
        private final ChangeResponseType changeResponse;

        public ChangeResponse(ChangeResponseType changeResponse) {
            this.changeResponse = changeResponse;
        }

        public ChangeResponseType getChangeResponse() {
            return changeResponse;
        }
    }

    /** Outcome of cancelling a change operation. */
    public static class ChangeCancelResponseType {
        private final BigInteger result;

        public ChangeCancelResponseType(int result) {
            this.result = BigInteger.valueOf(result);
        }

        public BigInteger getResult() {
            return result;
        }
    }

    /** Outcome of ending a deposit. */
    public static class EndCashinResponseType {
        private final BigInteger result;

        public EndCashinResponseType(int result) {
            this.result = BigInteger.valueOf(result);
        }

        public BigInteger getResult() {
            return result;
        }
    }

    /** Outcome of cancelling a deposit. */
    public static class CashinCancelResponseType {
        private final BigInteger result;
        private final CashType[] cash;
        private final String manualDeposit;

        public CashinCancelResponseType(int result, CashType[] cash, String manualDeposit) {
            this.result = BigInteger.valueOf(result);
            this.cash = cash;
            this.manualDeposit = manualDeposit;
        }

        public BigInteger getResult() {
            return result;
        }

        /** [0] the cash inserted, [1] the cash given back. */
        public CashType[] getCash() {
            return cash;
        }

        public String getManualDeposit() {
            return manualDeposit;
        }
    }

    public static class CashinCancelResponse {
        private final CashinCancelResponseType cashinCancelResponse;

        public CashinCancelResponse(CashinCancelResponseType cashinCancelResponse) {
            this.cashinCancelResponse = cashinCancelResponse;
        }

        public CashinCancelResponseType getCashinCancelResponse() {
            return cashinCancelResponse;
        }
    }

    /** A status code of the machine (see FCCConst.STATUS_STRING). */
    public static class StatusType {
        private final BigInteger code;

        public StatusType(int code) {
            this.code = BigInteger.valueOf(code);
        }

        public BigInteger getCode() {
            return code;
        }
    }

    public static class ResetResponseType {
        private final StatusType status;

        public ResetResponseType(StatusType status) {
            this.status = status;
        }

        public StatusType getStatus() {
            return status;
        }
    }

    public static class ResetResponse {
        private final ResetResponseType resetResponse;

        public ResetResponse(ResetResponseType resetResponse) {
            this.resetResponse = resetResponse;
        }

        public ResetResponseType getResetResponse() {
            return resetResponse;
        }
    }

    /** Outcome of updating the total of the manual deposits. */
    public static class UpdateManualDepositTotalResponse {
        private final BigInteger result;

        public UpdateManualDepositTotalResponse(int result) {
            this.result = BigInteger.valueOf(result);
        }

        public BigInteger getResult() {
            return result;
        }
    }

    /** Outcome of a collection: the cash taken out of the machine. */
    public static class CollectResponseType {
        private final CashType[] cash;

        public CollectResponseType(CashType[] cash) {
            this.cash = cash;
        }

        public CashType[] getCash() {
            return cash;
        }
    }

    public static class CollectResponse {
        private final CollectResponseType collectResponse;

        public CollectResponse(CollectResponseType collectResponse) {
            this.collectResponse = collectResponse;
        }

        public CollectResponseType getCollectResponse() {
            return collectResponse;
        }
    }
}
