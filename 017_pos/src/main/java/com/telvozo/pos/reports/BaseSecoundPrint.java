/*
 * Base class for secondary printouts. It holds the printer, the query sentence with its open
 * result set, the call arguments, the resource bundle and the field accessor, and subclasses
 * override print to use them. The setters must run before print, and setSentence above all,
 * because it opens the result set that print reads.
 */
package com.telvozo.pos.reports;

import com.telvozo.data.loader.BaseSentence;
import com.telvozo.data.loader.DataResultSet;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.printer.DevicePrinter;

import java.util.ResourceBundle;

public class BaseSecoundPrint implements SecoundPrint {

    protected BaseSentence sentence;
    protected DataResultSet SRS = null;
    protected DevicePrinter printer;
    protected Object[] args;
    protected ResourceBundle res;
    protected ReportFields reportFields;

    @Override()
    public void print() throws Exception {
    }

    @Override
    public void setAppView(AppView appView) {
        // Always binds to the device printer registered under the id "1".
        printer = appView.getDeviceTicket().getDevicePrinter("1");
    }

    @Override
    public void setSentence(BaseSentence s, Object params) throws Exception {
        // params must be an Object[] whose first element is itself an Object[]. That inner array
        // becomes args, while the whole params is passed to openExec.
        args = (Object[]) (((Object[]) params)[0]);
        sentence = s;
        SRS = sentence.openExec(params);
    }

    @Override
    public void setResourceBundle(ResourceBundle res) {
        this.res = res;
    }

    @Override
    public void setReportFields(ReportFields reportFields){
        this.reportFields = reportFields;
    }

}
