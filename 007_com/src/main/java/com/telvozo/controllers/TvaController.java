/*
 * Shows one row per tax rate loaded from DataLogicSales, each with the tax name and a SwitchButton
 * set from isEnabled. init must be called with the AppView first: it sizes rows from the screen,
 * loads the taxes, fills pane_tvas and then sets AppLocal.UPDATE_STATUS_TVA. A click on a switch
 * goes to setEnableTAX, which flips the switch and writes the result through
 * DataLogicSales.setEnableTAX using the tax id stored in the switch's properties.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.components.SwitchButton;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.ticket.TaxInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.util.List;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class TvaController{

    @FXML GridPane pane_tvas;

    private List<TaxInfo> taxesInfo;
    private DataLogicSales dlSales;
    private double height;
    private double width;

    public void init(AppView m_App) {
        try {
            // Layout base: a 1080×1920 screen gives height 972 and width 1152, so each row is
            // 68.04 high and the name label 460.8 wide.
            height = (AppVarUtils.getScreenDimension().getHeight() * 0.9);
            width = (AppVarUtils.getScreenDimension().getWidth() * 0.60);
            
            // The bean is looked up by its fully qualified class name.
            dlSales = (DataLogicSales) m_App.getBean("com.telvozo.dao.DataLogicSales");
            taxesInfo = dlSales.getAllTax();
            System.out.println("taxesInfo : "+taxesInfo);
            
            /*
             * affichage des tva
             */
            loadTva();
            
            /*
             * set UPDATE_STATUS_TVA true : taxes were updated
             */
            AppLocal.UPDATE_STATUS_TVA = true;
            
        } catch (BasicException ex) {
            // If getAllTax throws, no rows are built and UPDATE_STATUS_TVA is left unchanged.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
      
    }
    
    private void loadTva() {
        
        // Each tax goes in column 0 on its own row, in the order getAllTax returned.
        int row = 0;

        for (TaxInfo taxInfo : taxesInfo) {

            GridPane paneTVA = new GridPane();

            paneTVA.setPrefHeight(height * 0.07);
            paneTVA.setPrefWidth(width);
            
            Label nameTVA = new Label();
            nameTVA.setText(taxInfo.getName());
            nameTVA.setPrefWidth(paneTVA.getPrefWidth()* 0.4);
            nameTVA.setPrefHeight(paneTVA.getPrefHeight());
            
            paneTVA.add(nameTVA, 0, 0);
            
            double width_switch = 70;
            // The switch is 70 wide and half that, 35, high.
            final SwitchButton mSwitchButton = new SwitchButton(width_switch, width_switch * 0.5);
            mSwitchButton.setOnMouseClicked(mEventHandlerClickSwitch);
            // The tax id is stored in the switch's properties so setEnableTAX can read it back as
            // a String.
            mSwitchButton.getProperties().put("TAXID", taxInfo.getId());
            mSwitchButton.getButton().setOnMouseClicked(mEventHandlerClickSwitchButton);
            mSwitchButton.getButton().getProperties().put("mSwitchButton", mSwitchButton);
            if (taxInfo.isEnabled()) {
                mSwitchButton.setOn();
            } else {
                mSwitchButton.setOff();

            }
            paneTVA.add(mSwitchButton, 1, 0);

            pane_tvas.add(paneTVA, 0, row++);
        }
        
    }
    
    /**
     * A null switch does nothing. Otherwise the switch is flipped first and whatever isState()
     * then returns is persisted; a failed write is only logged and the switch keeps its new
     * position.
     */
    private void setEnableTAX(SwitchButton mSwitchButton) {
        if (mSwitchButton != null) {
                String taxID = (String) mSwitchButton.getProperties().get("TAXID");
                
                if (mSwitchButton.isState()) {
                    mSwitchButton.setOff();
                }else 
                    mSwitchButton.setOn();
    
                try {
                    dlSales.setEnableTAX(taxID, mSwitchButton.isState());
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
        }
    }
    
    
        /*
     * Action click button switch
     */
    private EventHandler mEventHandlerClickSwitchButton = new EventHandler<MouseEvent>(){

        @Override
        public void handle(MouseEvent event) {
            Button button = (Button) event.getSource();
            final SwitchButton mSwitchButton = (SwitchButton) button.getProperties().get("TAXID");
            setEnableTAX(mSwitchButton);
        }
    };
    
    
        /*
     * Action click on switch
     */
    private EventHandler mEventHandlerClickSwitch= new EventHandler<MouseEvent>(){

        @Override
        public void handle(MouseEvent event) {
            // The event source is the SwitchButton this handler was registered on in loadTva.
            SwitchButton mSwitchButton = (SwitchButton) event.getSource();
            setEnableTAX(mSwitchButton);
        } 
    };
    
    

}
