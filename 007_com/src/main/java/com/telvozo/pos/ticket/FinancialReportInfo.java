/*
 * Collects sales figures for a financial report: turnover and order counts, tax and payment lines,
 * cancelled orders and notes, discounts, hourly sales, losses, money movements and the cash fund.
 * Most members are plain accessors filled through setters. The derived getters (getTotalCash,
 * getTotalLoss, getTotalIn, getTotalOut, getHTAmount, getTaxAmount and getTotalNotesCanceled) walk
 * a stored list on every call and cache nothing. Each iterates its list directly, so the matching
 * setter must first receive a non-null list or the loop throws NullPointerException.
 */
package com.telvozo.pos.ticket;

import com.telvozo.models.RankTypeOrder;

import fr.brivevio.dorreria.dao.entities.MoneyMouvement;
import fr.brivevio.dorreria.dao.entities.PertEntity;
import fr.brivevio.dorreria.dao.entities.PertInfo;

import java.util.List;

/**
 * No constructor is declared, so every list starts null and every number starts at 0 until its
 * setter runs.
 */
public class FinancialReportInfo {

    private double turnover;
    private int numberOrders;
    private double turnoverCanceled;

    private List<TaxeLine> taxes;
    private List<PaymentLine> payments;
    private List<UserCaisseInfo> users;
    private List<TicketInfo> ordersCanceled;
    private List<TicketInfo> notesCanceled;
    private List<RankTypeOrder> dataTypeOrders;
    private List<TicketInfo> discountOrders;
    /**
     * totalDiscount and totalDiscountOnLines are kept as separate values; no method here adds one
     * to the other.
     */
    private double totalDiscount;
    private double totalDiscountOnLines;
    private double turnoverLasWeekSameHour;
    private List<HourInfo> salesByHour;  // number of orders and number of sales  per hour 
    private List<PertEntity> pertesInfos;
    private List<MoneyMouvement> mouvementsMoney;
    private List<GroupedTax> groupedTaxes;
    private double total_ht_taxable ;
    private double total_ht_no_taxable ;
    private List<LogPanier> logsPanier;
    private double valueCourses;
    /**
     * cashFund is only stored and returned; getTotalCash does not include it.
     */
    private double cashFund;
    private List<RankTypeOrder> dataTypePlatformOrders;


    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public int getNumberOrders() {
        return numberOrders;
    }

    public void setNumberOrders(int numberOrders) {
        this.numberOrders = numberOrders;
    }

    public double getTurnoverCanceled() {
        return turnoverCanceled;
    }

    public void setTurnoverCanceled(double turnoverCanceled) {
        this.turnoverCanceled = turnoverCanceled;
    }

    public List<TaxeLine> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<TaxeLine> taxes) {
        this.taxes = taxes;
    }

    public List<PaymentLine> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentLine> payments) {
        this.payments = payments;
    }

    public List<UserCaisseInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserCaisseInfo> users) {
        this.users = users;
    }

    public List<TicketInfo> getOrdersCanceled() {
        return ordersCanceled;
    }

    public void setOrdersCanceled(List<TicketInfo> ordersCanceled) {
        this.ordersCanceled = ordersCanceled;
    }

    public List<TicketInfo> getNotesCanceled() {
        return notesCanceled;
    }

    public void setNotesCanceled(List<TicketInfo> notesCanceled) {
        this.notesCanceled = notesCanceled;
    }

    public List<RankTypeOrder> getDataTypeOrders() {
        return dataTypeOrders;
    }

    public void setDataTypeOrders(List<RankTypeOrder> dataTypeOrders) {
        this.dataTypeOrders = dataTypeOrders;
    }

    public List<TicketInfo> getDiscountOrders() {
        return discountOrders;
    }

    public void setDiscountOrders(List<TicketInfo> discountOrders) {
        this.discountOrders = discountOrders;
    }

    public double getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public double getTotalDiscountOnLines() {
        return totalDiscountOnLines;
    }

    public void setTotalDiscountOnLines(double totalDiscountOnLines) {
        this.totalDiscountOnLines = totalDiscountOnLines;
    }

    public double getTurnoverLasWeekSameHour() {
        return turnoverLasWeekSameHour;
    }

    public void setTurnoverLasWeekSameHour(double turnoverLasWeekSameHour) {
        this.turnoverLasWeekSameHour = turnoverLasWeekSameHour;
    }

    public List<HourInfo> getSalesByHour() {
        return salesByHour;
    }

    public void setSalesByHour(List<HourInfo> salesByHour) {
        this.salesByHour = salesByHour;
    }

    public List<PertEntity> getPertesInfos() {
        return pertesInfos;
    }

    public void setPertesInfos(List<PertEntity> pertesInfos) {
        this.pertesInfos = pertesInfos;
    }

    public List<MoneyMouvement> getMouvementsMoney() {
        return mouvementsMoney;
    }

    public void setMouvementsMoney(List<MoneyMouvement> mouvementsMoney) {
        this.mouvementsMoney = mouvementsMoney;
    }

    public List<GroupedTax> getGroupedTaxes() {
        return groupedTaxes;
    }

    public void setGroupedTaxes(List<GroupedTax> groupedTaxes) {
        this.groupedTaxes = groupedTaxes;
    }

    public double getTotal_ht_taxable() {
        return total_ht_taxable;
    }

    public void setTotal_ht_taxable(double total_ht_taxable) {
        this.total_ht_taxable = total_ht_taxable;
    }

    public double getTotal_ht_no_taxable() {
        return total_ht_no_taxable;
    }

    public void setTotal_ht_no_taxable(double total_ht_no_taxable) {
        this.total_ht_no_taxable = total_ht_no_taxable;
    }

    public List<LogPanier> getLogsPanier() {
        return logsPanier;
    }

    public void setLogsPanier(List<LogPanier> logsPanier) {
        this.logsPanier = logsPanier;
    }
    
    
    /**
     * Walks payments and returns the value of the last line whose type equals "Espece" exactly
     * (case-sensitive), with each match replacing the one before. With no match the result is 0.
     * Example: lines Carte 40 and Espece 25 give 25.
     */
    public double getTotalCash(){
    
        double totalCash  = 0 ;
        for( PaymentLine payment : payments){
           if(payment.getM_PaymentType().equals("Espece")){
              totalCash = payment.getM_PaymentValue();
           }
        }
        
        return totalCash;
    }
    
    /**
     * Sums the PertInfo totals two levels deep, across every PertEntity and then its collection.
     * Example: entities holding [10, 5] and [3] give 18. An entity with an empty collection adds
     * nothing.
     */
    public double getTotalLoss(){
    
        double totalLoss  = 0 ;
        for( PertEntity pertEntity : pertesInfos){
        
            for(PertInfo mpertInfo :pertEntity.getPertInfoCollection()){
                totalLoss +=mpertInfo.getTotal();
            }
           
        }
        
        return totalLoss;
    }
    
     /**
      * Adds the totals of movements whose type is exactly "entrer"; getTotalOut does the same for
      * "sortie". Example: entrer 50, sortie 20 and entrer 30 give 80 in and 20 out.
      */
     public double getTotalIn(){
    
        double totalIn  = 0 ;
        for( MoneyMouvement money_mouvement : mouvementsMoney){
           if(money_mouvement.getType().equals("entrer")){
                totalIn +=money_mouvement.getTotal();
            }
        }
        
        return totalIn;
    }
     
     /**
      * A movement with any other type, or with different letter case, counts in neither this total
      * nor getTotalIn.
      */
     public double getTotalOut(){
    
        double totalOut  = 0 ;
        for( MoneyMouvement money_mouvement : mouvementsMoney){
           if(money_mouvement.getType().equals("sortie")){
                totalOut +=money_mouvement.getTotal();
            }
        }
        
        return totalOut;
    }
    
     /**
      * Sums the ht part of every tax line, and getTaxAmount sums the tax part of the same lines.
      * Example: lines (ht 100, tax 10) and (ht 50, tax 2.75) give 150 and 12.75.
      */
     public double getHTAmount(){
    
        double htAmount  = 0 ;
        for( TaxeLine allTaxe : taxes){
          
           htAmount +=    allTaxe.getHt();
        }
        
        return htAmount;
    }
        
      public double getTaxAmount(){
    
        double taxAmount  = 0 ;
        for( TaxeLine allTaxe : taxes){
          
           taxAmount +=    allTaxe.getTax();
        }
        
        return taxAmount;
    }
      
      
       /**
        * Sums getTotalOrder over notesCanceled only. ordersCanceled and the stored
        * turnoverCanceled value are separate and are not read here.
        */
       public double getTotalNotesCanceled(){
    
        double totalNotesCanceled  = 0 ;
        for( TicketInfo ticketInfo : notesCanceled){
          
           totalNotesCanceled +=    ticketInfo.getTotalOrder();
        }
        
        return totalNotesCanceled;
    }

    public double getValueCourses() {
        return valueCourses;
    }

    public void setValueCourses(double valueCourses) {
        this.valueCourses = valueCourses;
    }

    public double getCashFund() {
        return cashFund;
    }

    public void setCashFund(double cashFund) {
        this.cashFund = cashFund;
    }

    public List<RankTypeOrder> getDataTypePlatformOrders() {
        return dataTypePlatformOrders;
    }

    public void setDataTypePlatformOrders(List<RankTypeOrder> dataTypePlatformOrders) {
        this.dataTypePlatformOrders = dataTypePlatformOrders;
    }
      
      
}
