/*
 * Modal settings dialog for the log level and, in run mode 0, for the main panel's theme and font
 * size. Each time it is made visible, it centers, packs and loads the current settings into its
 * combo boxes. OK applies the log level only if it changed and passes the theme and font indices
 * to the main panel. Cancel, Escape or closing the window apply nothing. The order of the logLevel
 * strings is tied to the index switch in logLevelUpdate, so the two must change together.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.utils.VltDebug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: VltConfigDialog</p>
 * <p>Description: Configuration Dialog for Log Level setting, etc</p>
 */
public class VltConfigDialog extends JDialog
{
    /**
     * Only 0 adds the accessibility panel and lets theme and font changes reach the main panel.
     */
    private int runMode = 0;
    private VltMainPanel mainPanel = null;
    /**
     * Level name read when the dialog was last shown; OK compares against it to skip an unchanged
     * setting.
     */
    private String oldLogLevel = "";
	/**
	 * The selected index, not the text, picks the numeric level in logLevelUpdate, so this order
	 * matters.
	 */
	private String[] logLevel = {"OFF", "FATAL", "ERROR", "WARN",
	    "INFO", "DEBUG", "ALL"};
    private JPanel jPanel_logLevel = new JPanel();
    private JPanel jPanel_buttons = new JPanel();
	private JPanel jPanel_accessibility = new JPanel();
    private JButton jButton_Cancel = new JButton();
    private JButton jButton_OK = new JButton();
    private JLabel jLabel_logLevel = new JLabel();
    private JComboBox jComboBox_logLevel = new JComboBox(logLevel);
    private Border border1 = BorderFactory.createEtchedBorder(EtchedBorder.RAISED,
	    Color.white, new Color(165, 163, 151));
	private Border titleBorderLogLevel = new TitledBorder(border1, "Log Level");
	private Border border3 = new EtchedBorder(EtchedBorder.RAISED,
    	Color.white,new Color(168,168,168));
	private Border borderAccessibility = new TitledBorder(border3,"Accessibility");
    private FlowLayout flowLayout1 = new FlowLayout();

    private Action actionOk = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            okActionPerformed(e);
        }
    };

    private Action actionCancel = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            cancelActionPerformed(e);
        }
    };

	/**
	 * Selected indices of these lists go straight to VltMainPanel.setLookAndFeel, so their order
	 * must match what it expects.
	 */
	private JComboBox jComboBox_fontSize = new JComboBox(VltMainPanel.getFontNameList());
	private JComboBox jComboBox_theme = new JComboBox(VltMainPanel.getThemeNameList());
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel jLabel_theme = new JLabel();
	JLabel jLabel_fontSize = new JLabel();

    public VltConfigDialog(JFrame root, VltMainPanel _mainPanel, int _runMode)
    {
        super(root, "Configuration", true);

        // Must be set before jbInit, which reads it to decide whether to add the accessibility
        // panel.
        runMode = _runMode;
        mainPanel = _mainPanel;
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            // A failure in jbInit is only printed, so the dialog is still built, possibly without
            // all of its components.
            ex.printStackTrace();
        }
    }

    /**
     * Intialize the GUI
     * @exception Exception the exception thrown
     */
    private void jbInit()
        throws Exception
    {
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setResizable(false);
		// First panel
		jPanel_logLevel.setLayout(flowLayout1);
        jPanel_logLevel.setBorder(titleBorderLogLevel);
        jLabel_logLevel.setText("Log Level: ");
		jComboBox_logLevel.setMinimumSize(new Dimension(70, 21));
		jComboBox_logLevel.setPreferredSize(new Dimension(70, 21));
        jPanel_logLevel.add(jLabel_logLevel, null);
		jPanel_logLevel.add(jComboBox_logLevel, null);

		jComboBox_fontSize.setMinimumSize(new Dimension(92, 21));
		jComboBox_fontSize.setPreferredSize(new Dimension(92, 21));
		jLabel_theme.setText("Theme: ");
		jLabel_fontSize.setText("Font Size: ");

		// Second panel
		jPanel_accessibility.setBorder(borderAccessibility);
		jPanel_accessibility.setLayout(gridBagLayout2);
		// The theme label spans columns 0 and 1 with its combo in column 2, while the font label
		// sits in column 0 with its combo spanning columns 1 and 2, so both combos end at the same
		// right edge.
		jPanel_accessibility.add(jLabel_theme, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
 			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel_accessibility.add(jLabel_fontSize, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
 			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel_accessibility.add(jComboBox_theme, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
 			, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel_accessibility.add(jComboBox_fontSize, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
 			, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Last panel
        jButton_OK.addActionListener(actionOk);
        jButton_OK.setText("OK");
        jButton_Cancel.addActionListener(actionCancel);
		jButton_Cancel.setText("Cancel");
        jPanel_buttons.add(jButton_OK);
        jPanel_buttons.add(jButton_Cancel);

        getContentPane().add(jPanel_logLevel);
		// Theme and font size setting only in run mode 0
		if(runMode == 0) {
			// Without this panel the theme and font combos are never shown, and the runMode checks
			// later keep them from being applied.
			getContentPane().add(jPanel_accessibility);
		}
        getContentPane().add(jPanel_buttons);

        // Escape cancels and Enter confirms, under the names destroy uses to unbind them.
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE,
                actionCancel, "CANCEL");

        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER,
                actionOk, "OK");
    } // End of jbInit() throws Exception

	/**
	 * The actions are nulled only after removal, because removeActionListener needs the same
	 * instances.
	 */
	public void destroy()
    {
		VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");
        VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "OK");

		jButton_OK.removeActionListener(actionOk);
        actionOk = null;

        jButton_Cancel.removeActionListener(actionCancel);
        actionCancel = null;
    } // End of method destroy

	/**
	 * Reloads the settings on every show, so the combos reflect the current state rather than
	 * choices left from a cancelled visit.
	 */
	public void setVisible(boolean b)
	{
		if(b)
		{
			center();
			pack();
			setDialogDefault();
		}
		super.setVisible(b);
	}

	/**
	 * Centers the message Dailog Box in the screen.
	 */
	private void center()
	{
		// Centers by preferred size; a 300x200 dialog on a 1024x768 screen goes to (362, 284).
		Dimension size = getPreferredSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - size.width) / 2,
					(screenSize.height - size.height) / 2);
		size = null;
		screenSize = null;
	} // End of center()

	protected void processWindowEvent(WindowEvent e)
	{
    	// Closing the window disposes it without applying anything; super still receives the
    	// event.
    	if(e.getID() == WindowEvent.WINDOW_CLOSING)
    	{
    		dispose();
    	}
    	super.processWindowEvent(e);
	} // End of processWindowEvent(WindowEvent)

	/**
	 * The default settings of the combo boxes in the dialog
	 * @return none
	 */
	private void setDialogDefault()
	{
		// Log level
	    jComboBox_logLevel.setSelectedItem(VltDebug.getLogLevel());
	    // If the returned name is not one of the items, the non-editable combo keeps its previous
	    // selection, yet this stored name still drives the change check in logLevelUpdate.
	    oldLogLevel = VltDebug.getLogLevel();

		// With a null main panel the theme and font combos keep their previous selection.
		if((runMode == 0)&&(mainPanel != null))
		{
			// Theme
			jComboBox_theme.setSelectedIndex(mainPanel.getCurrentThemeIndex());
			// Font size
			jComboBox_fontSize.setSelectedIndex(mainPanel.getCurrentFontIndex());
		}
	} // End of setDialogDefault()

	/**
	 * UI Logical for OK button
	 * @param e the ActionEvent
	 */
	public void okActionPerformed(ActionEvent e)
	{
		// The log level is applied first and the theme and font second; each step runs whether or
		// not the other changed anything.
		logLevelUpdate();
		themeAndFontSizeUpdate();
		setVisible(false);
	}

	/**
	 * Update Look and Feel for theme and font size
	 * @return none
	 */
	private void themeAndFontSizeUpdate()
	{
		// Both indices are passed together even when only one of them changed.
		if((runMode == 0)&&(mainPanel != null))
		{
			// Update theme and font size
			mainPanel.setLookAndFeel(jComboBox_theme.getSelectedIndex(),
								jComboBox_fontSize.getSelectedIndex());
		}
	}

	/**
	 * Update log level setting
	 * @return none
	 */
	private void logLevelUpdate()
	{
		// Names are matched ignoring case, so keeping the level that was current when the dialog
		// opened, such as WARN, does nothing.
		if(oldLogLevel.equalsIgnoreCase(jComboBox_logLevel.getSelectedItem().toString()))
		{
			return; // no change.
		}

		// Follows the logLevel array, each index giving the matching VltDebug level, with OFF as
		// T_NONE; for example, INFO at index 4 sets T_INFO.
		switch (jComboBox_logLevel.getSelectedIndex())
		{
	  		case 0:
	  			VltDebug.setLogLevel(VltDebug.T_NONE);
	  			break;
	  		case 1:
	  			VltDebug.setLogLevel(VltDebug.T_FATAL);
	  			break;
	  		case 2:
	  			VltDebug.setLogLevel(VltDebug.T_ERROR);
	  			break;
	  		case 3:
	  			VltDebug.setLogLevel(VltDebug.T_WARN);
	  			break;
	  		case 4:
	  			VltDebug.setLogLevel(VltDebug.T_INFO);
	  			break;
	  		case 5:
	  			VltDebug.setLogLevel(VltDebug.T_DEBUG);
	  			break;
	  		case 6:
	  			VltDebug.setLogLevel(VltDebug.T_ALL);
	  			break;
	  		// Catches any index outside the seven items, such as -1 for no selection, and logs at
	  		// ERROR.
	  		default:
	  			VltDebug.log(VltDebug.T_ERROR, "Unsupport log level");
	  			break;
		}
	} // End of logLevelUpdate()

	/**
	 * UI Logical for Cancel button
	 * @param e the ActionEvent
	 */
	public void cancelActionPerformed(ActionEvent e)
	{
		// Only hides the dialog; setVisible(true) resets the combos from the current settings next
		// time.
		setVisible(false);
	}
}
