/*
 * Collects the text to search for in a small dialog and reports whether the user confirmed or
 * cancelled. The caller calls showDialog, which blocks until the dialog is hidden when it is
 * modal, and then reads isCanceled and getPattern.
 */
package com.cisco.vlt.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VltFindDialog extends JDialog
{
    private JPanel panel1 = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel jLabel_Find = new JLabel();
    private JTextField jtfFind = new JTextField();
    private JButton jButton_FindNext = new JButton();
    private JButton jButton_Cancel = new JButton();
    
    /**
     * Starts false, and showDialog sets it to true; only Find Next clears it, so closing the
     * dialog in any other way counts as a cancel.
     */
    private boolean canceled = false;
    
    private Action findAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            jButton_FindNext_actionPerformed(e);
        }};
    private Action cancelAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            jButton_Cancel_actionPerformed(e);
        }};
    
    /**
     * Unhooks the buttons and the Escape and Enter bindings, clears the fields and releases the
     * native peer. After it runs, getPattern would dereference a null field, so the dialog must
     * not be used again.
     */
    public void destroy()
    {
        jButton_FindNext.removeActionListener(findAction);
        jButton_Cancel.removeActionListener(cancelAction);
        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");
        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "ENTER");
        findAction = null;
        cancelAction = null;
        jButton_FindNext = null;
        jButton_Cancel = null;
        jtfFind = null;
        jLabel_Find = null;
        removeAll();
        removeNotify();
    }
    
    public VltFindDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * No owner and not modal. jbInit later replaces the "Find Text" title with "Find".
     */
    public VltFindDialog()
    {
        this(null, "Find Text", false);
    }

    /**
     * Returns null for an empty field, so callers test for null rather than for an empty string.
     */
    public String getPattern()
    {
        String text = jtfFind.getText();
        if (text != null && text.length() > 0)
            return text;
        return null;
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    private void jbInit() throws Exception
    {
        panel1.setLayout(gridBagLayout1);
        setResizable(false);
        setTitle("Find");
        jLabel_Find.setText("Text to find :");
        jtfFind.setText("");
        // Caps the field's own size; the internal padding of 200 in its grid constraints below
        // widens it beyond this.
        jtfFind.setMaximumSize(new Dimension(60, 25));
        jtfFind.setPreferredSize(new Dimension(60, 25));
        jButton_FindNext.setText("Find Next");
        jButton_FindNext.addActionListener(findAction);
        jButton_Cancel.setText("Cancel");
        jButton_Cancel.addActionListener(cancelAction);
        this.getContentPane().add(panel1);
        panel1.add(jLabel_Find,                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 13, 2, 0), 3, 9));
        panel1.add(jtfFind,                             new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 0, 0, 6), 200, 0));
        panel1.add(jButton_Cancel,               new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 7, 8, 6), 0, 0));
        panel1.add(jButton_FindNext,     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 14, 3, 0), 0, 0));
        // Escape and Enter are bound on the dialog, so they act as Cancel and Find Next wherever
        // the focus is inside it.
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE, cancelAction, "CANCEL");
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER, findAction, "ENTER");
    }

    /**
     * Sets the flag to cancelled before showing, so a window-manager close leaves it true.
     */
    public void showDialog()
    {
        canceled = true;
        super.setVisible(true);
    }
    
    void jButton_FindNext_actionPerformed(ActionEvent e)
    {
        canceled = false;
        setVisible(false);
    }

    void jButton_Cancel_actionPerformed(ActionEvent e)
    {
        canceled = true;
        setVisible(false);
    }
}
