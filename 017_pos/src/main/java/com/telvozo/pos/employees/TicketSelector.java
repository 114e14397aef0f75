package com.telvozo.pos.employees;

import com.telvozo.basic.BasicException;

import java.awt.Component;
import java.awt.event.ActionListener;

/**
 * Selector component that loads employees and reports changes to registered action listeners.
 */
public interface TicketSelector {

    /**
     * Get the underlying visual component
     * @return Component
     */
    public abstract Component getComponent();

    /**
     * Load the employees
     * @throws BasicException if loading fails
     */
    public void loadEmployees() throws BasicException;
    
    
    /**
     * Set enabled state of whole component
     * @param bln true if enabled, otherwise false
     */
    public void setComponentEnabled(boolean bln);

    /**
     * Add listener action for an event happened
     * @param al action listener to add
     */
    public void addActionListener(ActionListener al);

    /**
     * Remove a listener of this component
     * @param al action listener to remove from this component
     */
    public void removeActionListener(ActionListener al);
}
