/*
 * Declares accessors for an attribute, its label, value and Swing component, plus assignSelection.
 */
package com.telvozo.pos.sales;

import java.awt.Component;

public interface JProductAttEditI {
    public String getAttribute();
    public String getLabel();
    public String getValue();
    public Component getComponent();
    public void assignSelection();    
}
