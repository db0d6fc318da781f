/*
 * Modal dialog that lets the user pick a theme and a font size from two combo boxes and hands the
 * chosen indexes to VltMainPanel.setLookAndFeel. The constructor runs jbInit, which wires the OK,
 * Cancel and Apply buttons and the Enter and Escape keys to shared Action objects, lays out the
 * panels and centers the dialog. OK and Apply both apply the selection and refresh this dialog's
 * component tree. OK then hides the dialog, while Apply recenters and repacks it. Cancel resets
 * both combo boxes to the main panel's current indexes before hiding, and destroy unregisters
 * listeners and key mappings and drops every reference.
 */
package com.cisco.vlt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VltSettingDialog extends JDialog
{
    /**
     * Target of every setting change; when it is null, each button handler returns at once.
     */
    private VltMainPanel vltMain = null;
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JButton jbApply = new JButton();
    private JButton jbOK = new JButton();
    private JButton jbCancel = new JButton();
    private JComboBox jcbTheme = null;
    private JComboBox jcbFontSize = null;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * One Action instance serves both the Cancel button and the Escape key mapping, so both paths
     * run the same handler.
     */
    private Action cancelAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            jbCancel_actionPerformed(e);
        }
    };

    /**
     * Shared by the OK button and the Enter key mapping.
     */
    private Action enterAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            jbOK_actionPerformed(e);
        }
    };

    private Action applyAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            jbApply_actionPerformed(e);
        }
    };

    /**
     * Recenters the dialog each time it is shown, through this_componentShown.
     */
    private VltSettingDialog_this_componentAdapter action_this = new VltSettingDialog_this_componentAdapter(this);


    /**
     * Undoes jbInit: the key mappings go first, removed under the same names CANCEL and ENTER used
     * when adding them. Each button's listener is then detached before the button and its Action
     * reference are cleared.
     */
    public void destroy()
    {
        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");
        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "ENTER");
        this.vltMain = null;
        this.jPanel1 = null;
        this.jPanel2 = null;

        this.jbApply.removeActionListener(applyAction);
        this.applyAction = null;
        this.jbApply = null;

        this.jbOK.removeActionListener(enterAction);
        this.enterAction = null;
        this.jbOK = null;

        this.jbCancel.removeActionListener(cancelAction);
        this.cancelAction = null;
        this.jbCancel = null;

        this.removeComponentListener(this.action_this);
        this.action_this = null;

        this.jcbTheme = null;
        this.jcbFontSize = null;
        this.gridBagLayout1 = null;
    }

    /**
     * Sizes the dialog to its preferred size and puts it in the middle of the screen; e.g. a
     * 300x120 dialog on a 1920x1080 screen lands at (810, 480).
     */
    private void center()
    {
        Dimension size = this.getPreferredSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(size);
        this.setLocation((screenSize.width - size.width) / 2 ,
                (screenSize.height - size.height) / 2);
        size = null;
        screenSize = null;
        // Swing removes a component from its current parent before adding it, so jPanel1 stays in
        // the CENTER region only once on repeated calls.
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    }


    private void jbInit()
    {
        jbApply.setText("Apply");
        jbApply.addActionListener(applyAction);
        jbApply.setMnemonic(KeyEvent.VK_A);
        jbOK.setText("OK");
        jbOK.addActionListener(enterAction);
        jbCancel.setText("Cancel");
        jbCancel.addActionListener(cancelAction);
        jbCancel.setMnemonic(KeyEvent.VK_ESCAPE);

        //font size
        jcbFontSize = new JComboBox(VltMainPanel.getFontNameList());
        jcbFontSize.getAccessibleContext().setAccessibleDescription("Choose Font Size");
        jcbFontSize.setRequestFocusEnabled(true);
        jcbFontSize.setToolTipText("Choose Font Size");
        jcbFontSize.setSelectedIndex(1);

        //theme
        jcbTheme = new JComboBox(VltMainPanel.getThemeNameList());
        jcbTheme.getAccessibleContext().setAccessibleDescription("Choose Theme");
        jcbTheme.setToolTipText("Choose Theme");

        this.addComponentListener(action_this);

        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);

        jPanel2.add(jbOK, null);
        jPanel2.add(jbCancel, null);
        jPanel2.add(jbApply, null);

        jPanel1.setLayout(gridBagLayout1);
        // Both combo boxes share column 0, theme in row 0 and font size in row 1, each stretched
        // horizontally with 30 pixels on both sides.
        jPanel1.add(jcbTheme, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 30, 5, 30), 0, 0));
        jPanel1.add(jcbFontSize, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 30, 15, 30), 0, 0));

        // destroy removes these bindings by the same key names.
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE, cancelAction, "CANCEL");
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER, enterAction, "ENTER");

        this.setTitle("Accessibility Settings");
        // Being modal, a setVisible(true) call blocks its caller until a button or key hides the
        // dialog.
        this.setModal(true);
        this.setResizable(false);
        this.center();
    }


    public VltSettingDialog(VltMainPanel vlt)
    {
        this(null, vlt);
    }

    public VltSettingDialog(JFrame root, VltMainPanel vlt)
    {
        super(root);
        this.vltMain = vlt;
        // Any exception while building is printed and swallowed, so the dialog can be left partly
        // built.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drops unapplied choices by reselecting the indexes the main panel reports as current, so the
     * next opening shows the settings actually in use.
     */
    void jbCancel_actionPerformed(ActionEvent e)
    {
        if (this.vltMain == null) return;
        //restore origin setting.
        jcbTheme.setSelectedIndex(this.vltMain.getCurrentThemeIndex());
        jcbFontSize.setSelectedIndex(this.vltMain.getCurrentFontIndex());

        this.setVisible(false);
    }

    /**
     * The dialog's own tree is refreshed so it matches the new look before it is hidden.
     */
    void jbOK_actionPerformed(ActionEvent e)
    {
        if (this.vltMain == null) return;

        //set the selected theme and font size
        this.vltMain.setLookAndFeel(this.jcbTheme.getSelectedIndex(), this.jcbFontSize.getSelectedIndex());
        SwingUtilities.updateComponentTreeUI(this);
        this.setVisible(false);
    }

    /**
     * Works like OK but keeps the dialog open. center runs before updateComponentTreeUI, so the
     * position comes from the preferred size measured before the refresh; pack then resizes the
     * dialog to fit any new font size.
     */
    void jbApply_actionPerformed(ActionEvent e)
    {
        if (this.vltMain == null) return;
        //set the selected theme and font size
        this.vltMain.setLookAndFeel(this.jcbTheme.getSelectedIndex(), this.jcbFontSize.getSelectedIndex());
        this.center();
        SwingUtilities.updateComponentTreeUI(this);
        this.pack();
    }

    /**
     * Runs on every show through VltSettingDialog_this_componentAdapter.
     */
    void this_componentShown(ComponentEvent e)
    {
        this.center();
    }
}
