/*
 * Lists call references in a table and turns the user's choice into a filter on the log panel. OK,
 * Enter or a double-click on a row joins column 2 of the selected rows with "|". It then clears a
 * fixed set of filter slots in the panel's config, puts the joined string into slot 6 and runs the
 * panel's filter. If the filter fails, it restores the filter-type array saved beforehand.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.parser.VltConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class VltListCallRefsDialog extends JDialog
{
    /**
     * Panel whose config is rewritten and whose filter is run; destroy sets it to null, so
     * applying after destroy is not possible.
     */
    private VltPanel vltLogPanel = null;
    private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel1 = new JPanel();
    private JButton jButton_Cancel = new JButton();
    private JButton jButton_Ok = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTable jTable_ListCallRefs = new JTable();
    private VltListCallRefsModel listCallRefsModel = new VltListCallRefsModel();
    
    private Action cancelAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            jButton_Cancel_actionPerformed();
        }};
    
    private Action okAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            jButton_Apply_actionPerformed();
        }};
    
    /**
     * Listens on the table itself, handling Enter and Escape when the table has the focus.
     */
    private KeyAdapter keyAction = new KeyAdapter(){
        public void keyPressed(KeyEvent e)
        {
            key_actionPerformed(e);
        }};
    
    /**
     * Detaches every listener and key binding added in jbInit and releases the native peer.
     */
    public void destroy()
    {
        jButton_Cancel.removeActionListener(cancelAction);
        jButton_Ok.removeActionListener(okAction);

        jTable_ListCallRefs.removeMouseListener(tableMouseAction);
        jTable_ListCallRefs.removeKeyListener(keyAction);

        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");
        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "ENTER");

        tableMouseAction = null;
        keyAction = null;
        cancelAction = null;
        okAction = null;
        
        vltLogPanel = null;

        removeAll();
        removeNotify();
    }

    public VltListCallRefsDialog(Frame frame, String title, boolean modal, VltPanel _vltPanel)
    {
        super(frame, title, modal);

        vltLogPanel = _vltPanel;

        try
        {
            jbInit();
            // Preferred widths come from the model, one per column; auto-resize is off, so they
            // are kept and a horizontal scroll bar appears when needed. A minimum width of 0 lets
            // the user shrink a column completely.
            int columnCount = jTable_ListCallRefs.getColumnModel().getColumnCount();
            for (int i=0; i<=columnCount-1; i++)
            {
                jTable_ListCallRefs.getColumnModel().getColumn(i).setPreferredWidth(listCallRefsModel.getColumnWidth(i));
                jTable_ListCallRefs.getColumnModel().getColumn(i).setMinWidth(0);
            }
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public VltListCallRefsDialog(VltPanel _vltPanel)
    {
        this(null, "Call Reference List", false, _vltPanel);
    }
    
    /**
     * Ignores null or empty input. Once rows exist it selects the first one, so pressing OK
     * without clicking applies that row.
     */
    public void addData(Vector _dataVector)
    {
        if (_dataVector == null || _dataVector.isEmpty())
            return;
        listCallRefsModel.addData(_dataVector);
        if (jTable_ListCallRefs != null && jTable_ListCallRefs.getRowCount() > 0)
            jTable_ListCallRefs.setRowSelectionInterval(0,0);
    }
   
    private void jbInit() throws Exception
    {
        panel1.setLayout(borderLayout1);
        jButton_Cancel.setText("Cancel");
        jButton_Cancel.addActionListener(cancelAction);
        jButton_Ok.setText("OK");
        jButton_Ok.addActionListener(okAction);
        jTable_ListCallRefs.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable_ListCallRefs.setModel(listCallRefsModel);
        jScrollPane1.setPreferredSize(new Dimension(453, 300));
        this.setResizable(false);
        this.getContentPane().add(panel1);
        panel1.add(jScrollPane1,  BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTable_ListCallRefs, null);
        this.getContentPane().add(jPanel1,  BorderLayout.SOUTH);
        jPanel1.add(jButton_Ok, null);
        jPanel1.add(jButton_Cancel, null);
        jTable_ListCallRefs.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTable_ListCallRefs.addMouseListener(tableMouseAction);
        jTable_ListCallRefs.addKeyListener(keyAction);
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE, cancelAction, "CANCEL");
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER, okAction, "ENTER");
    }

    /**
     * Hides the dialog first, then reads the selection. Rows holding "12" and "34" in column 2
     * give "12|34", and with no selection the string stays "".
     */
    private void jButton_Apply_actionPerformed()
    {
        setVisible(false);
        int[] selectedRow = jTable_ListCallRefs.getSelectedRows();
        String callRef = "";
        VltConfig cfg = vltLogPanel.getConfig();
        // Saves the filter-type array before any change; it is restored only if execFilter(1)
        // returns false. The slot selections and data changed below are not restored.
        boolean[] preType = cfg.getFilterType().backupTypeArr();
        for (int i=0; i<jTable_ListCallRefs.getSelectedRowCount(); i++)
        {
            if (!callRef.equals(""))
                callRef += "|";
            callRef += (String)listCallRefsModel.getValueAt(selectedRow[i],2);
        }
        // Clear the other filters and filter only by the selected call references
        cfg.setSelected(VltConfig.IS_RETRY,false);
        cfg.setSelected(VltConfig.DEVICE_IP,false);
        cfg.setData(VltConfig.DEVICE_IP,"");
        cfg.setSelected(VltConfig.DIRECTION,false);
        cfg.setData(VltConfig.DIRECTION,"");
        cfg.setSelected(VltConfig.CMD_MSG,false);
        cfg.setData(VltConfig.CMD_MSG,"");
        cfg.setSelected(VltConfig.CHANNEL,false);
        cfg.setData(VltConfig.CHANNEL,"");
        cfg.setSelected(VltConfig.CALL,false);
        cfg.setData(VltConfig.CALL,"");
        cfg.setSelected(VltConfig.SEARCH,false);
        cfg.setData(VltConfig.SEARCH,"");
        cfg.setSelected(VltConfig.PROTOCOL,false);
        cfg.setSelected(VltConfig.CALL_REF,true);
        cfg.setData(VltConfig.CALL_REF,callRef);
        // The filter runs with the config as just rewritten, so only slot 6 carries data among the
        // slots touched here.
        if (!vltLogPanel.execFilter(1))
            cfg.getFilterType().restoreTypeArr(preType);
        cfg = null;
    }

    /**
     * Although it is declared after the constructor, all field initializers run before the
     * constructor body, so this field is set when jbInit registers it.
     */
    private MouseAdapter tableMouseAction = new MouseAdapter(){
        public void mouseClicked(MouseEvent e)
        {
            tableMouseClicked_actionPerformed(e);
        }};
    
    private void tableMouseClicked_actionPerformed(MouseEvent e)
    {
        // Only a double-click applies; single clicks just change the selection.
        if (e.getClickCount() == 2)
            jButton_Apply_actionPerformed();
    }

    private void jButton_Cancel_actionPerformed()
    {
        setVisible(false);
    }

    private void key_actionPerformed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            jButton_Apply_actionPerformed();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            jButton_Cancel_actionPerformed();
        }
    }
}
