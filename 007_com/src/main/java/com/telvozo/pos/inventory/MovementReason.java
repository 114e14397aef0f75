package com.telvozo.pos.inventory;

/**
 * Why the stock of a product moves: a sale takes it out at the sell price, a purchase or a refund
 * brings it in (a purchase at the buy price, a refund at the sell price).
 */
public class MovementReason {

    public static final MovementReason IN_PURCHASE = new MovementReason(1, "stock.in.purchase", 1, false);
    public static final MovementReason IN_REFUND = new MovementReason(2, "stock.in.refund", 1, true);
    public static final MovementReason OUT_SALE = new MovementReason(-1, "stock.out.sale", -1, true);

    private final int key;
    private final String name;
    private final int sign;
    private final boolean sellPrice;

    private MovementReason(int key, String name, int sign, boolean sellPrice) {
        this.key = key;
        this.name = name;
        this.sign = sign;
        this.sellPrice = sellPrice;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /** +1 when the stock goes up, -1 when it goes down. */
    public int getSign() {
        return sign;
    }

    /** The price the movement is valued at: the sell price for sales and refunds, else the buy price. */
    public double getPrice(double priceBuy, double priceSell) {
        return sellPrice ? priceSell : priceBuy;
    }

    @Override
    public String toString() {
        return name;
    }
}
