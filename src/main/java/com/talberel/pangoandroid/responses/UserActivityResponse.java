/*
 * Reads a one-row activity table. getTableCode returns the first row's p_OutIntActive as an int,
 * or -1 when the list is null or empty, and getIntActive on a row tests that value against 1.
 */
package com.talberel.pangoandroid.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class UserActivityResponse {

    public class Table implements Serializable {

        private static final long serialVersionUID = 2482771585995690998L;

        public String p_OutIntActive;

        public boolean getIntActive(){
            return Integer.parseInt(p_OutIntActive) == 1;
        }

        public void setP_OutIntActive(String p_OutIntActive) {
            this.p_OutIntActive = p_OutIntActive;
        }
    }

    public ArrayList<Table> Table;

    public ArrayList<Table> getTable() {
        return Table;
    }

    public void setTable(ArrayList<Table> table) {
        Table = table;
    }

    public int getTableCode(){
        // A first row holding "0" yields 0, while an empty list yields -1.
        return (Table != null && !Table.isEmpty())? Integer.parseInt(Table.get(0).p_OutIntActive) : -1;
    }
}
