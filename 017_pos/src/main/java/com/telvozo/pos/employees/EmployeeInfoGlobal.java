/*
 * Keeps one EmployeeInfoExt and one BrowsableEditableData in a single lazily created shared
 * instance. Each getter returns null until its setter has been called.
 */
package com.telvozo.pos.employees;

import com.telvozo.data.user.BrowsableEditableData;

public class EmployeeInfoGlobal {
    private static EmployeeInfoGlobal INSTANCE;
    private EmployeeInfoExt employeeInfoExt ;
    private BrowsableEditableData editableData;

    private EmployeeInfoGlobal(){}

    public static EmployeeInfoGlobal getInstance(){
        // Creates the instance on the first call only; later calls return that same object.
        if(INSTANCE==null ) INSTANCE=new EmployeeInfoGlobal();
        return INSTANCE;
    }

    public EmployeeInfoExt getEmployeeInfoExt() {
        return employeeInfoExt;
    }

    public void setEmployeeInfoExt(EmployeeInfoExt employeeInfoExt) {
        this.employeeInfoExt = employeeInfoExt;
    }

    public BrowsableEditableData getEditableData() {
        return editableData;
    }

    public void setEditableData(BrowsableEditableData editableData) {
        this.editableData = editableData;
    }
}
