/*
 * Shows a modal dialog that lists files in a read-only table of path, last-modified time and size,
 * and records which rows the user accepts. The constructor loads the rows through the table into
 * FileTableModel, builds the layout in jbInit, and opens the dialog through center. It therefore
 * returns only after OK, Cancel, Enter, Escape or a double-click has disposed the dialog. The
 * caller then reads getSelectedList, which holds the chosen row indices or null, and calls destroy
 * to detach the listeners.
 */
package com.cisco.vlt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class VltFileTable extends JDialog {
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton jbCancel = new JButton();
    JButton jbOK = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * tm must be created before jtFiles, which is built on it; field initializers run in textual
     * order.
     */
    FileTableModel tm = new FileTableModel();
    JTable jtFiles = new JTable(tm);
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Indices of the rows accepted with OK, counted in the order of the constructor's files
     * Vector; null until OK and again after Cancel.
     */
    int[] selected = null;
    TitledBorder titledBorder1;

    //-------------------------------------------------------------
    // class file table model
    //-------------------------------------------------------------
    class FileTableModel extends AbstractTableModel {
        private String[] strColumn = { "File name", "Date", "Size(bytes)" };
        /**
         * Holds one File per row. Each cell is computed from its File on every read, so the date
         * and size shown follow the file's state on disk at paint time.
         */
        private Vector data = new Vector(50);

        public FileTableModel() {
            super();
        }

        //----------------------------------------------------------
        // interface
        //----------------------------------------------------------

        public int getColumnCount() {
            return 3;
        }

        public int getRowCount() {
            return data.size();
        }

        public String getColumnName(int column) {
            return strColumn[column];
        }

        /**
         * Column 1 uses the locale's default short date and time format. For a missing file,
         * lastModified and length return 0, so the row shows the epoch date and size 0.
         */
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                return ((File)data.get(row)).getPath();
            }
            else if (column == 1) {
                Date date = new Date(((File)data.get(row)).lastModified());
                String str = DateFormat.getInstance().format(date);
                date = null;
                return str;
            }
            else if (column == 2) {
                return String.valueOf(((File)data.get(row)).length());
            }
            else {
                return null;
            }
        }

        public Class getColumnClass(int c) {
            return data.getClass();
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Only File values are stored; other types are ignored. A row at or past the end is
         * inserted with add(row, value), which Vector accepts only when row equals the current
         * size, so rows must arrive as 0, 1, 2, and so on, as the constructor supplies them.
         */
        public void setValueAt(Object value, int row, int column) {
            if (value instanceof File) {

                if (row >= data.size()) {
                    data.add(row, value);
                }
                else {
                    data.set(row, value);
                }

                fireTableCellUpdated(row, column);
            }
        }

        /**
         * Empties the rows and drops the column names, so the model must not be asked for column
         * names afterwards.
         */
        public void destroy() {
            strColumn = null;
            data.removeAllElements();
        }
    }

    //----------------------------------------------------------
    // public functions
    //----------------------------------------------------------
    
    public int[] getSelectedList() {
        // Final once the constructor has returned, because the modal dialog holds the constructor
        // until it is disposed.
        return selected;
    }

    /**
     * Detaches every listener and key mapping added in jbInit and drops the components, so the
     * dialog cannot be reused. It also clears selected, so the selection must be read before
     * calling this.
     */
    public void destroy() {

        // destroy all listeners
        jbCancel.removeActionListener(cancelAction);
        jbOK.removeActionListener(okAction);

        jtFiles.removeKeyListener(keyCancelAction);
        jtFiles.getSelectionModel().removeListSelectionListener(tableSelectAction);
        jtFiles.removeMouseListener(tableMouseAction);

        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");
        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "ENTER");

        cancelAction = null;
        okAction = null;
        keyCancelAction = null;
        tableSelectAction = null;
        tableMouseAction = null;

        // clean up
        jPanel1 = null;
        jPanel2 = null;
        jbCancel = null;
        jbOK = null;
        jScrollPane1 = null;
        borderLayout1 = null;
        selected = null;
        // The model is emptied through tm before tm itself is set to null.
        tm.destroy();
        jtFiles = null;
        tm = null;
    }

    //----------------------------------------------------------
    // private functions
    //----------------------------------------------------------
    private void center() {

        // set initial position and size
        final int height = 300;
        final int width = 600;

        // Clamps the 600x300 default to the screen size and centres the dialog, e.g. on a 1024x768
        // screen it sits at (212, 234).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int h = height;
        int w = width;

        if (h > screenSize.height) {
            h = screenSize.height;
        }
        if (w > screenSize.width) {
            w = screenSize.width;
        }

        // set location on screen center
        setLocation((screenSize.width - w) / 2, (screenSize.height - h) / 2);
        setSize(w, h);
        // jbInit has made the dialog modal, so this call blocks until an action disposes it, and
        // the constructor and its caller wait with it.
        setVisible(true);

        // release resource
        screenSize = null;
    }

    //----------------------------------------------------------
    // public functions 
    //----------------------------------------------------------

    public VltFileTable(Frame root, Vector files) {
        // Passes modal as false, but jbInit switches the dialog to modal before it is shown.
        this(root, "Files in Selected Directories", false, files);
    }

    public VltFileTable(Frame frame, String title, boolean modal, Vector files) {

        super(frame, title, modal);

        // Each File is set into row i, column 0, which makes FileTableModel append it. A null
        // Vector gives an empty table.
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                jtFiles.setValueAt(files.get(i), i, 0);
            }
        }

        // jbInit runs after all field initializers, including the listener fields declared further
        // down, so they are already set when it registers them. An exception there is only
        // printed, and the dialog may then not have been shown.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------
    // gui 
    //-------------------------------------------------------------

    private void jbInit() throws Exception {

        // set border
        titledBorder1 = new TitledBorder("");

        // define JButton 
        jbCancel.setToolTipText("");
        jbCancel.setFocusPainted(false);
        jbCancel.setText("Cancel");
        jbCancel.addActionListener(cancelAction);

        // define JButton 
        jbOK.setToolTipText("");
        jbOK.setFocusPainted(false);
        jbOK.setText("OK");
        // OK starts disabled, and tableSelect_actionPerformed enables it only while at least one
        // row is selected.
        jbOK.setEnabled(false);
        jbOK.addActionListener(okAction);

        // set layout
        jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel1.setLayout(borderLayout1);

        getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jtFiles, null);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jbOK, null);
        jPanel2.add(jbCancel, null);

        // select whole rows only
        jtFiles.setCellSelectionEnabled(false);
        jtFiles.setRowSelectionAllowed(true);

        // add columns automatically to the table
        jtFiles.setAutoCreateColumnsFromModel(true);

        // don't automatically adjust the width of columns
        jtFiles.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // set preferred width to each column
        jtFiles.getColumnModel().getColumn(0).setPreferredWidth(387);
        // The three preferred widths total 387 + 120 + 80 = 587 pixels, just under the 600-pixel
        // default width that center applies; auto-resize is off, so they are kept.
        jtFiles.getColumnModel().getColumn(1).setPreferredWidth(120);
        jtFiles.getColumnModel().getColumn(2).setPreferredWidth(80);

        // set border
        jtFiles.setBorder(BorderFactory.createRaisedBevelBorder());

        // add listener
        jtFiles.getSelectionModel().addListSelectionListener(tableSelectAction);
        jtFiles.addMouseListener(tableMouseAction);
        // This listener handles Enter and Escape while the table itself has focus, alongside the
        // dialog-wide key mappings that follow.
        jtFiles.addKeyListener(keyCancelAction);

        // map ESC/ENTER to cancel/OK in this dialog
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE, cancelAction, "CANCEL");
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER, okAction, "ENTER");

        // default setting
        setModal(true);

        // set location and size
        center();
    }

    //----------------------------------------------------------
    // events 
    //----------------------------------------------------------

    // button listeners

    private Action cancelAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            jbCancel_actionPerformed();
        }
    };

    /**
     * Shared by the OK button and the Enter mapping, so both paths end in jbOK_actionPerformed.
     */
    private Action okAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            jbOK_actionPerformed();
        }
    };

    /**
     * Routes both Enter and Escape from the table through key_actionPerformed.
     */
    private KeyAdapter keyCancelAction = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            key_actionPerformed(e);
        }
    };

    private ListSelectionListener tableSelectAction = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            tableSelect_actionPerformed();
        }
    };

    private MouseAdapter tableMouseAction = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            tableMouseClicked_actionPerformed(e);
        }
    };

    // action implementation

    private void jbOK_actionPerformed() {
        // getSelectedRows returns view indices; no sorting is set up here, so they equal positions
        // in the files Vector. Enter in the table reaches this method even with nothing selected,
        // which gives an empty array rather than null.
        selected = jtFiles.getSelectedRows();
        dispose();
    }

    private void jbCancel_actionPerformed() {
        // null tells the caller that nothing was accepted, and dispose lets the blocked
        // constructor return.
        selected = null;
        dispose();
    }

    private void key_actionPerformed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            jbOK_actionPerformed();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            jbCancel_actionPerformed();
        }
    }

    private void tableSelect_actionPerformed() {
        // Keeps the OK button in step with the selection, so the button cannot submit an empty
        // choice.
        if (jtFiles.getSelectedRowCount() > 0) {
            jbOK.setEnabled(true);
        }
        else {
            jbOK.setEnabled(false);
        }
    }

    private void tableMouseClicked_actionPerformed(MouseEvent e) {
        // A double-click accepts whatever rows are selected at that moment.
        if (e.getClickCount() == 2) {
            jbOK_actionPerformed();
        }
    }
}
