package com.telvozo.pos.ticket;

/**
 * How the customer wants the ticket: its type ("print paper" or "send email") and, for an email,
 * the address.
 */
public class RestitutionTicketTypeResult {

    private String type;
    private String email;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
