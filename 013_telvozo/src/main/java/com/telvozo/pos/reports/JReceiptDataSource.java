/*
 * Runs a sentence with the given parameters and turns each result row into a map from field name
 * to value. The constructor opens the execution and builds an index from field name to array
 * position. list() then pulls rows through next() until the data ends, and at that point next()
 * closes the sentence and drops its references. Each row is read as an Object[] and indexed by
 * position, so the field array must follow the row's column order. After the rows are used up, a
 * further list() call throws from next() because the result set is gone.
 */
package com.telvozo.pos.reports;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.BaseSentence;
import com.telvozo.data.loader.DataResultSet;
import com.telvozo.pos.forms.AppLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JReceiptDataSource {
    
    private BaseSentence sent;
    private DataResultSet SRS = null;    
    private Object current = null;    
    private String[] m_fields;
    /**
     * Maps each field name to its position in the fields array; if a name appears twice, the later
     * position wins.
     */
    private Map m_keys = null;
    private List<Map> m_List;
    public JReceiptDataSource(BaseSentence sent, String[] fields, Object params) throws BasicException {
        this.sent = sent;  
        // The execution opens here, so the result set stays live from construction until list()
        // has read it to the end.
        this.SRS = sent.openExec(params);
        m_fields = fields;
        m_keys = new HashMap();   
        for (int i = 0; i < fields.length; i++) {
            m_keys.put(fields[i], i);
        }
        
       m_List = new ArrayList<Map>(); 

        
    }
    
    
        /**
         * Looks up the name's position, then reads that slot of the current row. For fields
         * {"ID","TOTAL"}, "TOTAL" maps to 1 and returns row[1]. An unknown name and a null or
         * too-short row raise different messages.
         */
        private Object getField(String field) throws ReportException {
        Object[] arecord;
        Integer i = (Integer) m_keys.get(field);
        if (i == null) {
            throw new ReportException(AppLocal.getIntString("exception.unavailablefield", field));
        } else {
            arecord = (Object[]) current;
            if (arecord == null || i.intValue() < 0 || i.intValue() >= arecord.length) {
                throw new ReportException(AppLocal.getIntString("exception.unavailablefields"));
            }
            return arecord[i.intValue()];
        }
    }
    
    /**
     * Stores the next row in current. At the end of the data it closes the sentence and nulls SRS,
     * so any later call throws the unavailable-dataset exception.
     */
    private boolean next() throws BasicException {

        if (SRS == null) {
            throw new BasicException(AppLocal.getIntString("exception.unavailabledataset"));
        }
        
        try {
            if (SRS.next()) {
                
                current = SRS.getCurrent();
                return true;
            } else {
                
                current = null;

                SRS = null;
                sent.closeExec();
                sent = null;
                return false;
            }
        } catch (BasicException e) {
            throw new BasicException(e);
        }  
    }
    
            /**
             * Builds one HashMap per row holding every configured field and appends it to m_List.
             * The same list object is returned each time, so rows accumulate in it.
             */
            public  List<Map> list() throws BasicException, ReportException {

         
                 while(this.next()) {
                     
                     Map<String,Object> line = new HashMap();
                     for(String field:m_fields){
                         
                         line.put(field, getField(field));
                     }
                     m_List.add(line);
                     
                 }
                 
                
                 return m_List;
        
    }

    
}
