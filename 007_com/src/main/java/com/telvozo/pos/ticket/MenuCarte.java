package com.telvozo.pos.ticket;

import java.io.Serializable;

/**
 * An entry of the menu that a menu product offers (ProductInfoExt.getItems); the menu's cartes
 * and their products are read through CarteOrderInfo.
 */
public class MenuCarte implements Serializable {

    private static final long serialVersionUID = 1L;
}
