/*
 * Resolves report fields by name against records that are plain Object arrays, using a
 * name-to-index map built once from the field list.
 */
package com.telvozo.pos.reports;

import com.telvozo.pos.forms.AppLocal;

import java.util.HashMap;
import java.util.Map;

public class ReportFieldsArray implements ReportFields {

    private Map m_keys = null;

    public ReportFieldsArray(String[] afields) {
        
        m_keys = new HashMap();
        for (int i = 0; i < afields.length; i++) {
            m_keys.put(afields[i], i);
        }        
    }

    /**
     * An unknown name and a null or too-short record raise different ReportExceptions. With fields
     * {"A","B"}, asking for "B" returns record[1].
     */
    @Override
    public Object getField(Object record, String field) throws ReportException {
        
        Integer i = (Integer) m_keys.get(field);
        if (i == null) {
            throw new ReportException(AppLocal.getIntString("exception.unavailablefield", field));
        } else {
            Object[] arecord = (Object[]) record;                
            if (arecord == null || i.intValue() < 0 || i.intValue() >= arecord.length) {
                throw new ReportException(AppLocal.getIntString("exception.unavailablefields"));
            } else {
                return arecord[i.intValue()];
            }
        }
    }    
}
