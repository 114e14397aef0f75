package com.telvozo.pos.ticket;

/**
 * Turnover taken by one piece of equipment (a register or a kiosk, by host name).
 */
public class EquipmentTurnover {

    private final String name;
    private final double turnover;
    private final String type;

    public EquipmentTurnover(String name, double turnover, String type) {
        this.name = name;
        this.turnover = turnover;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public double getTurnover() {
        return turnover;
    }

    public String getType() {
        return type;
    }
}
