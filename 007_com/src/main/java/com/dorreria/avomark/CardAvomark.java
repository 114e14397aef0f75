package com.dorreria.avomark;

import java.util.List;

/**
 * A loyalty card of the Avomark service, as its REST API sends it (read with Gson): the customer
 * that owns it and its balances.
 */
public class CardAvomark {

    private long customerId;
    private List<Balance> balances;

    public long getCustomerId() {
        return customerId;
    }

    public List<Balance> getBalances() {
        return balances;
    }

    /** One balance of the card. */
    public static class Balance {

        private PrimaryLoyaltyBalance primaryLoyaltyBalance;

        public PrimaryLoyaltyBalance getPrimaryLoyaltyBalance() {
            return primaryLoyaltyBalance;
        }
    }

    /** The amount of a balance, its label (e.g. "Cagnotte") and its type (e.g. "money"). */
    public static class PrimaryLoyaltyBalance {

        private String label;
        private String type;
        private double value;

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public double getValue() {
            return value;
        }
    }
}
