package com.telvozo.pos.forms;

/**
 * The sales data logic under the name that the purchase, sync and web screens import. It is the
 * same bean as com.telvozo.dao.DataLogicSales: JRootApp.getBean builds this class for both names,
 * so that one instance serves the callers of either.
 */
public class DataLogicSales extends com.telvozo.dao.DataLogicSales {
}
