/*
 * A Swing table model that shrinks a vector of MsgRow messages to a list with one row per
 * non-empty call reference. Each row shows timestamp, protocol, call reference, and calling and
 * called party. addData rebuilds the list from scratch each time it is called. It uses a Hashtable
 * keyed by call reference to spot repeats, and a later message carrying party numbers can replace
 * an earlier one of the same protocol. The other methods only read that list to answer JTable
 * queries.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.parser.MsgRow;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** <code>VltListCallRefs</code> is to extract all of the CallRef records
 * and display them.  This feature is built to help search all of the 
 * Q.931 CallRef and corresponding Calling and Called Party numbers
 * if any.  The purpose is to help users to locate all of the calls 
 * specifically without displaying all of the messages based on 
 * unique CallRef. */

public class VltListCallRefsModel extends AbstractTableModel
{
    //Default columns title array
    private static final VltColumnDataCallRefs M_COLUMNS[] = {
        new VltColumnDataCallRefs("Timestamp",    140),
        new VltColumnDataCallRefs("Protocol",    55),
        new VltColumnDataCallRefs("CallRef",    80),
        new VltColumnDataCallRefs("Calling Party",    80),       
        new VltColumnDataCallRefs("Called Party", 80)
    };
    
    /**
     * Rows in display order, each one a MsgRow taken from the vector passed to addData and held by
     * reference; a replaced call moves to the end.
     */
    private Vector callrefView;
        
    /** Constructor for VltListCallRefs
     */
    public VltListCallRefsModel()
    {
        // Starts with room for 100 rows and grows by 50 at a time when full.
        callrefView = new Vector(100, 50);
    }
    
    /** Get the vector of Data
     * @return Vector of aligned list of MsgRow's data      
     */
    public Vector getData()
    {
    	// Returns the live vector itself, so a caller that changes it changes the model without
    	// any table event.
    	return callrefView;
    }
    
    /** Add data into the list of callrefs.
     * First of all, we'll check if there
     * is any same callref exists.  If there
     * is, then we have to check if any
     * new Calling or Called Party exits.
     * If there is any new Calling or called party, then replace
     * it, otherwise, simply omit the new one.
     * @param _dataVector is the vector of MsgRows   
     */
    public void addData(Vector _dataVector)
    {
        MsgRow msg = null;
        MsgRow earlier = null;
        Hashtable hashTab = new Hashtable();
        String cref = null;
        String prot = null;
        
        // Null or empty input leaves the current list as it is instead of clearing it.
        if ((_dataVector == null) || (_dataVector.isEmpty()))
            return;
        
        //Clear the previous list first
        if (!callrefView.isEmpty())
            callrefView.clear();
        
        for (int i = 0; i < _dataVector.size(); i ++)
        {
            if (!(_dataVector.get(i) instanceof MsgRow))
                return;
            msg = (MsgRow)_dataVector.get(i);
            
            // Messages with no call reference are never listed.
            cref = msg.getTableData(MsgRow.CALL_REF);
            
            //Lets check this CallRef if exists in Vector
            if ((cref == null) || (cref.length() == 0))
                continue; //Jump to next MsgRow in the vector

            // The first message for a call reference is always listed, even if it carries no
            // calling or called party.
            if (!hashTab.containsKey(cref)) {
                //Lets add
                hashTab.put(cref, msg);
                callrefView.add(msg);
            } else {
                //Callref exists in hashtable, then lets check Calling parties
                //And replace
                if ((msg.getCalled() != null) || (msg.getCalling() != null))
                {
                    //If the same setup exists ==> overwrite existing one with new Called and Calling info
                    //So there is one requirement should be met, which is the same
                    //Q.931/H.225 protocol for the same call ref
                    earlier = (MsgRow)hashTab.get(cref);
                    // For example, A(ref 5, Q.931, no parties) then B(ref 5, Q.931, calling set)
                    // leaves [B]. A following C(ref 5, H.225, called set) does not match B's
                    // protocol, so the list becomes [B, C].
                    prot = msg.getTableData(MsgRow.PROTOCOL);
                    if ((earlier != null) && prot.equals(earlier.getTableData(MsgRow.PROTOCOL)))
                            callrefView.remove(earlier); //Find the same callref msg
                    // The newest message becomes the entry for later repeats and is appended at
                    // the end, whether or not an older row was removed.
                    hashTab.put(cref, msg);
                    callrefView.add(msg);
                }
            }
        }
        
        // A single change event is sent after the whole rebuild, not one per row.
        fireTableDataChanged();      
    }
    
    /** Delete all data contained in the view.      
     */
    public void delData()
    {
        // Empties the list; unlike addData, this sends no table change event.
        callrefView.clear();
    }

    /** Derived from AbstractTableModel
     * @return The number of rows to be displayed  
     */
    public int getRowCount()
    {
        return callrefView.size();
    }

    /** Derived from AbstractTableModel
     * @return The number of columns to be displayed
     */
    public int getColumnCount()
    {
        return M_COLUMNS.length;
    }

    /** Derived from AbstractTableModel
     * This function is called by render component in order to 
     * judge if the columns name should be displayed
     * @param column is the specific column that you presume it should exists
     * @return The matched column name in the titles array M_COLUMNS
     */
    public String getColumnName(int column)
    {
        String ret = null; 
        
        // Out-of-range columns give null, not AbstractTableModel's default lettered names.
        if (column >= 0 && column <= M_COLUMNS.length-1)
            ret = M_COLUMNS[column].getTitle();
        
        return ret;
    }

    /** Get the width of a specific column
     * @param column is the specific column to get the width of it
     * @return The width of specific column M_COLUMNS[].getWidth()
     * It can be used to set the column width, for example<br>
     * <code>table.getColumnModel().getColumn(0).setPreferredWidth(getColumnWidth(0));</code>
     * @exception  It throws an ArrayIndexOutOfBoundsException while column is out of region
     */
    public int getColumnWidth(int column)
    {
        // Unlike getColumnName, an invalid index throws here instead of returning a fallback.
        if (column >= 0 && column <= M_COLUMNS.length-1)
            return M_COLUMNS[column].getWidth();
        //Throw an index out of bound exception
        throw new ArrayIndexOutOfBoundsException("Invalid column index.");
    }

    /** Derived from AbstractTableModel
     * Return the object of table in the specific value[rowIndex, columnIndex]
     * @param  rowIndex is the Row Index in the Table
     * @param  columnIndex is the Column Index in the table
     * @return The <i>Object</i> of the value[rowIndex, columnIndex] of this table
     * if not found, return null
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        MsgRow msg = null;
        Object ret = null;
        
        // Any out-of-range row or column yields null.
        if (rowIndex >= 0 && rowIndex < callrefView.size()) {
            msg = (MsgRow)callrefView.get(rowIndex);
            if (columnIndex >= 0 && columnIndex < M_COLUMNS.length) {
                switch (columnIndex) {
                    // Columns 0 to 2 map to message data indexes 1, 4 and 6, in the order of the
                    // titles in M_COLUMNS.
                    case 0 : ret = msg.getData(MsgRow.TIMESTAMP); break;
                    case 1 : ret = msg.getData(MsgRow.PROTOCOL); break;
                    case 2 : ret = msg.getData(MsgRow.CALL_REF); break;                    
                    case 3 : ret = msg.getCalling(); break;
                    case 4 : ret = msg.getCalled(); break;                    
                }
            }
        }
        return ret;
    }

    /** Derived from AbstractTableModel
     * Specifies which cell in the JTable could be modified. 
     * @param row is the index of the table rows
     * @param column is the index of the table columns
     * @return always false, no cell can be modified
     */
    public boolean isCellEditable(int row, int column)
    {
        // Every cell is read-only.
        return false;
    }
}
