package com.telvozo.pos.ticket;

/**
 * Turnover of one unit of a period (an hour, a day, a month), indexed by that unit.
 */
public abstract class TurnoverInfo {

    /** The unit: the hour of the day, the day of the month, the month of the year. */
    public abstract int getIndex();

    public abstract double getturnover();
}
