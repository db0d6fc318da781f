/*
 * Read-only Swing table model that shows a vector of parsed message rows and asks each MsgRow for
 * its cell value by column index. The rows are replaced as a whole through setTableDB, which tells
 * attached tables to refresh. Column titles and widths come from a fixed table of nine entries.
 * The last entry, the call ID column, is exposed only when enabled. Titles of filtered columns are
 * wrapped in parentheses according to the current filter state.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.filter.VltFilterType;
import com.cisco.vlt.parser.MsgRow;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * VltMsgsModel
 * is used to show the database
 */
public class VltMsgsModel extends AbstractTableModel {
    
    /**
     * Titles and widths are looked up by the same index that is passed to MsgRow.getTableData, so
     * this order pairs each header with its data; the call ID entry stays last because
     * getColumnCount drops the final entry when it is hidden.
     */
    private static final VltColumnData[] COLUMNS = { 
    	new VltColumnData("R"                    , 20),               // 0     
        new VltColumnData("Timestamp"        , 150 ),             // 1
        new VltColumnData("Direction"           , 80),            // 2
        new VltColumnData("Device IP"           , 110),            // 3
        new VltColumnData("Protocol"          , 70),             // 4
        new VltColumnData("Message" , 160 ),                       // 5
        new VltColumnData("Call-Ref / Call-ID" , 110),             // 6
        new VltColumnData("Channel"    , 90),                      // 7
        new VltColumnData("Call ID"        , 90)                  // 8
    };

    private boolean showCallId = false;
    
    /**
     * showCallID decides the number of column
     */
	public void setEnableCallId( boolean show ) {
        this.showCallId = show;
	}
  
    Vector tableView = null;
    
    /**
     * Filter state used to mark filtered column titles
     */
    VltFilterType filterType = null;
    
    /**
     * getData
     * return the message row in table
     */
    public Vector getData( ) {        
        return tableView;
    }
    
    /**
     * getRowCount
     * @see AbstractTableModel
     */
    @Override
    public int getRowCount() {
    	if (tableView != null) {
    	return tableView.size();
    	}
    	else {
    	    return 0;
    	}
    }
    
    /**
     * getColumnCount
     * @see AbstractTableModel
     */
    @Override
    public int getColumnCount() {
    	// With call ID shown there are 9 columns; otherwise there are 8, and index 8 is dropped.
    	return (showCallId )? COLUMNS.length : COLUMNS.length -1;// Hide CallId
    }
    
    /**
     * getColumnName
     * @see AbstractTableModel
     */
    @Override
    public String getColumnName(int column) {
        // Until a filter state is set, every title is null.
        if ( filterType == null ) {
            return null;
        }
        else if ( filterType.getDataAt( column ) ) {
            return "(" + COLUMNS[column].getTitle() + ")";
        }
        else {
            return COLUMNS[column].getTitle();
        }
     }
    
    /**
     * get column width
     */
    public int getColumnWidth(int column) {    	
    	// Indexes outside 0 to 8 give width 0 instead of an array index exception.
    	if (column > 8 || column < 0) {
    		return 0;
    	}
    	
    	return COLUMNS[column].getWidth();
    }
    
    /**
     * getValueAt
     * @see AbstractTableModel
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	if ( tableView != null ) {
            // Each element is cast to MsgRow, and rowIndex must be below getRowCount.
            MsgRow msgRow = (MsgRow)this.tableView.get(rowIndex);    	  
    	    return msgRow.getTableData(columnIndex);
    	}
        return null;
     }
    
    /**
     * isCellEditable
     * @see AbstractTableModel
     */
    @Override
    public boolean isCellEditable(int row, int column) {
    	return false;
    }
    
    /**
     * setTableDB
     * sets the rows shown and notifies the listeners
     */
    public void setTableDB(Vector dataVector) {
    	this.tableView = dataVector;
    	fireTableDataChanged();
    }
    
    /**
     * setFilterType
     * sets the filter state used for the column titles
     */
    public void setFilterType( VltFilterType filtertype ) {
        this.filterType = filtertype;
    }
}
