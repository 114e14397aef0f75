/*
 * Collects the figures of a sales summary between two dates: turnover, canceled turnover, sales
 * count, payments, users, order types, turnover per host name and discount totals, each set
 * through its own setter. getInfos then packs them into a fixed eleven-slot array. While doing so
 * it counts the CB and "Ticket Resto" payments from the payment lines and merges the two
 * order-level discount totals into one.
 */
package com.telvozo.pos.ticket;

import com.telvozo.models.RankTypeOrder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecapSharedSales {
    
    private double turnover;
    private List<PaymentLine> payments;
    private double caCanceled;
    /**
     * Boxed, so it stays null until set, and getInfos passes it on as it is.
     */
    private Long m_iSales;
    private List<UserCaisseInfo> users;
    private List<RankTypeOrder> typeOrders;
    private HashMap<String, Double> turnoverByHostName;
    private double totalDiscountPercentage;
    private double totalDiscountAmount;
    private double totalDiscountOnLines;
    private Date dateStart;
    private Date dateEnd;

    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public List<PaymentLine> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentLine> payments) {
        this.payments = payments;
    }

    public double getCaCanceled() {
        return caCanceled;
    }

    public void setCaCanceled(double caCanceled) {
        this.caCanceled = caCanceled;
    }

    public Long getM_iSales() {
        return m_iSales;
    }

    public void setM_iSales(Long m_iSales) {
        this.m_iSales = m_iSales;
    }

    public List<UserCaisseInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserCaisseInfo> users) {
        this.users = users;
    }

    public List<RankTypeOrder> getTypeOrders() {
        return typeOrders;
    }

    public void setTypeOrders(List<RankTypeOrder> typeOrders) {
        this.typeOrders = typeOrders;
    }

    public HashMap<String, Double> getTurnoverByHostName() {
        return turnoverByHostName;
    }

    public void setTurnoverByHostName(HashMap<String, Double> turnoverByHostName) {
        this.turnoverByHostName = turnoverByHostName;
    }
    

    public double getTotalDiscountPercentage() {
        return totalDiscountPercentage;
    }

    public void setTotalDiscountPercentage(double totalDiscountPercentage) {
        this.totalDiscountPercentage = totalDiscountPercentage;
    }

    public double getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public void setTotalDiscountAmount(double totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
    }

    public double getTotalDiscountOnLines() {
        return totalDiscountOnLines;
    }

    public void setTotalDiscountOnLines(double totalDiscountOnLines) {
        this.totalDiscountOnLines = totalDiscountOnLines;
    }

    public Date getDateStart() {
        return dateStart;
    }

    public void setDateStart(Date dateStart) {
        this.dateStart = dateStart;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    @Override
    public String toString() {
        return "RecapSharedSales{" + "turnover=" + turnover + ", payments=" + payments + ", caCanceled=" + caCanceled + ", m_iSales=" + m_iSales + ", users=" + users + ", typeOrders=" + typeOrders + ", turnoverByHostName=" + turnoverByHostName + ", totalDiscountPercentage=" + totalDiscountPercentage + ", totalDiscountAmount=" + totalDiscountAmount + ", totalDiscountOnLines=" + totalDiscountOnLines + ", dateStart=" + dateStart + ", dateEnd=" + dateEnd + '}';
    }

    /**
     * Callers read the slots by position: 0 turnover, 1 payments, 2 canceled turnover, 3 sales
     * count, 4 users, 5 order types, 6 CB count, 7 Ticket Resto count, 8 turnover per host, 9
     * order-level discount, 10 line discount. The two dates are not included.
     */
    public Object[] getInfos() {
        Object[] results = new Object[11];
        int nb_CB = 0, nb_TR = 0;
        // Each count takes getNombre of the last matching line instead of a sum, matching the type
        // case-insensitively; with lines CB 4 and Ticket Resto 2, slots 6 and 7 get 4 and 2, and a
        // type with no line gives 0.
        for(PaymentLine payment : payments) {
            if(payment.getM_PaymentType().equalsIgnoreCase("CB")) {
                nb_CB = payment.getNombre();
            }
            if(payment.getM_PaymentType().equalsIgnoreCase("Ticket Resto")) {
                nb_TR = payment.getNombre();
            }
            
        }
        
        // The percentage and amount discounts are added into slot 9, e.g. 5.0 and 3.0 give 8.0,
        // while discounts on lines stay apart in slot 10.
        double totalDiscount = totalDiscountPercentage + totalDiscountAmount;
        results[0] = turnover;
        results[1] = payments;
        results[2] = caCanceled;
        results[3] = m_iSales;
        results[4] = users;
        results[5] = typeOrders;
        results[6] = nb_CB;
        results[7] = nb_TR;
        results[8] = turnoverByHostName;
        results[9] = totalDiscount;
        results[10] = totalDiscountOnLines;
        
        return results;
    }
}
