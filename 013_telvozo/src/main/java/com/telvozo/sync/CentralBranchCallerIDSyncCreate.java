/*
 * Builds the caller ID sync worker for the central branch service from the system, integration,
 * sales and receipts data-logic beans, each looked up in the application by its fully qualified
 * class name.
 */
package com.telvozo.sync;

import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryCache;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.DataLogicSales;
import com.telvozo.pos.forms.DataLogicSystem;
import com.telvozo.pos.sales.DataLogicReceipts;

public class CentralBranchCallerIDSyncCreate extends BeanFactoryCache {

    public CentralBranchCallerIDSyncCreate() {
    }

    @Override
    public Object constructBean(AppView app) throws BeanFactoryException {
        DataLogicSystem dlSystem = (DataLogicSystem) app.getBean("com.telvozo.pos.forms.DataLogicSystem");
        DataLogicIntegrationCB dli = (DataLogicIntegrationCB) app.getBean("com.telvozo.sync.DataLogicIntegrationCB");
        DataLogicSales dlSales = (DataLogicSales) app.getBean("com.telvozo.pos.forms.DataLogicSales");
        DataLogicReceipts dlReceipts = (DataLogicReceipts) app.getBean("com.telvozo.pos.sales.DataLogicReceipts");
        CentralBranchCallerIDWC bean = new CentralBranchCallerIDWC(dlSystem, dli, dlSales, dlReceipts);
        return bean;
    }
}
