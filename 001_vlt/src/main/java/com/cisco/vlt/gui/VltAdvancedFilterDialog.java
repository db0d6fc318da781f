/*
 * Edits an advanced message filter in a non-resizable dialog with seven filter rows: retries,
 * device name/IP, direction, protocol, message type, call reference and channel. Each row has a
 * checkbox, and every row except retries also has a text field. show() disables the owner frame,
 * builds seed strings from the chosen table rows and loads them into the fields. Ok copies the
 * fields into the owning VltPanel's VltConfig and runs the filter, rolling the filter type back if
 * the run fails. Cancel, Escape and closing the window re-enable the frame, and destroy() detaches
 * every listener and key binding that jbInit() attached.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.filter.VltFilter;
import com.cisco.vlt.filter.VltFilterType;
import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.utils.VltTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VltAdvancedFilterDialog extends JDialog
{
	/**
	 * Static, so all instances and their windowCloseAction share it; each constructor overwrites
	 * it, so the frame re-enabled is the owner of the most recently constructed dialog.
	 */
	static JFrame frame = null;
	
	JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton_Run = new JButton();
    JButton jButton_Current = new JButton();
    JButton jButton_Cancel = new JButton();
    JButton jButton_Clear = new JButton();
    JButton jButton_Regex = new JButton();
    JPanel jPanel2 = new JPanel();
    JCheckBox jCheckBox_Retry = new JCheckBox();
    JLabel jLabel_Retry = new JLabel();
    JCheckBox jCheckBox_DeviceIP = new JCheckBox();
    JTextField jTextField_DeviceIP = new JTextField();
    JCheckBox jCheckBox_Direction = new JCheckBox();
    JCheckBox jCheckBox_Protocol = new JCheckBox();
    JCheckBox jCheckBox_CmdMsg = new JCheckBox();
    JTextField jTextField_CmdMsg = new JTextField();
    JCheckBox jCheckBox_CallRef = new JCheckBox();
    JTextField jTextField_CallRef = new JTextField();
    JCheckBox jCheckBox_Channel = new JCheckBox();
    JTextField jTextField_Channel = new JTextField();
    /**
     * Stays null until the four-argument constructor or setVltPanel sets it; while null, Ok,
     * Current and field loading do nothing.
     */
    VltPanel vltPanel = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton jButton_SelectProtocol = new JButton();
	JTextField jTextField_Direction = new JTextField();
	JTextField jTextField_Protocol = new JTextField();
    
    private ImageIcon imageHelp = new ImageIcon(VltAdvancedFilterDialog.class.getResource("images/help.png"));
	private ImageIcon imageHelpFocused = new ImageIcon(VltAdvancedFilterDialog.class.getResource("images/helpFocused.png"));
	
	/**
	 * Holds the row-derived strings from the last show(); a failed Ok reloads the fields from
	 * these rather than from the edited text.
	 */
	String[] backupConfigStr = null;
	JLabel jLabel_Description = new JLabel("  All searches are regular expression match. Append \"\\b\" for exact match.");
	
	private Action cancelAction = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			hideDialog();
		}
	};
	
	/**
	 * Replaces the fields with the filter strings the panel's filter type already holds, instead
	 * of the strings derived from the selected rows.
	 */
	private Action currentAction = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			if (vltPanel != null)
			{
				loadCurrentConfig(vltPanel.getConfig().getFilterType().getFilterStr());
			}
		}
	};
	
	private Action clearAction = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			jButton_Clear_actionPerformed(e);
		}
	}; 
	
	private Action runAction = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			jButton_Run_actionPerformed(e);
		}
	}; 
	
	private Action regexAction = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			VltTool.regexWindow();
		}
	}; 
	
	private Action selectProtocolAction = new AbstractAction() 
	{
		public void actionPerformed(ActionEvent e) 
		{
			jButton_SelectProtocol_actionPerformed(e);
		}
	}; 
	
	/**
	 * One per dialog, so destroy() drops only its own; it runs when the window's close button is
	 * used and re-enables the frame that show() disabled, while JDialog's default close operation
	 * does the hiding.
	 */
	private WindowAdapter windowCloseAction = new WindowAdapter()
	{
		public void windowClosing(WindowEvent e)
		{
			if (frame != null)
			{
				frame.setEnabled(true);
			}
		}
	};
	
	/**
	 * The regex button has no border, so swapping to the focused icon is the only visible sign
	 * that it has keyboard focus.
	 */
	private FocusAdapter jbRegexFocusAction = new FocusAdapter()
	{
		public void focusGained(FocusEvent e)
		{
			jButton_Regex.setIcon(imageHelpFocused);
		}
		
		public void focusLost(FocusEvent e)
		{
			jButton_Regex.setIcon(imageHelp);
		}
	};
	
	/**
	 * Undoes each registration made in jbInit; key bindings are removed under the same CANCEL,
	 * ENTER and F1 names they were added with, and the action fields are nulled afterwards to drop
	 * their references.
	 */
	public void destroy()
	{
		jButton_Run.removeActionListener(runAction);
		jButton_Current.removeActionListener(currentAction);
		jButton_Cancel.removeActionListener(cancelAction);
		jButton_Clear.removeActionListener(clearAction);
		jButton_Regex.removeActionListener(regexAction);
		jButton_Regex.removeFocusListener(jbRegexFocusAction);
		jButton_SelectProtocol.removeActionListener(selectProtocolAction);

		VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");
		VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "ENTER");
		VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_F1, "F1");	
		
		removeWindowListener(windowCloseAction);
		
		runAction = null;
		currentAction = null;
		cancelAction = null;
		clearAction = null;
		selectProtocolAction = null;
		windowCloseAction = null;
		jbRegexFocusAction = null;
		
		removeAll();
		// Releases the native window resources after all components are removed.
		removeNotify();
	}
				
    /**
     * Stores root in the shared frame before building the UI; if jbInit throws, the stack trace is
     * printed and the dialog keeps whatever was built before the failure.
     */
    public VltAdvancedFilterDialog(JFrame root, String title, boolean modal) 
    {
    	super(root, title);
    	frame = root;
	    try 
	    {
	    	jbInit();
	    	pack();
	    }
	    catch(Exception ex) 
    	{
	    	ex.printStackTrace();
	    }
    }
	
  	public VltAdvancedFilterDialog(JFrame root, String title, boolean modal, VltPanel panel) 
  	{
  		this(root, title, modal);
  		vltPanel = panel;
  	}
  	
  	/**
  	 * With no owner, frame becomes null, so show() and hideDialog() leave every other window's
  	 * enabled state alone.
  	 */
  	public VltAdvancedFilterDialog() 
  	{
  	    this(null, "Advanced Filter", false);
  	}
  
  	public void setVltPanel(VltPanel panel)
	{
  		vltPanel = panel;
	}
  	
    //Component initialization
    private void jbInit() throws Exception  
    {
        // Builds the layout in three parts: the description label at the top, a grid of filter
        // rows in the centre and a row of buttons along the bottom. In the grid, column 0 holds
        // the checkboxes and column 1 the inputs, and column 2 is used only by the protocol "..."
        // button on row 3.
        panel1.setLayout(borderLayout1);
        jButton_Cancel.setText("Cancel");
        jButton_Cancel.addActionListener(cancelAction);
        jButton_Current.setText("Current");
        jButton_Current.setMnemonic('N');
        jButton_Current.addActionListener(currentAction);
        jButton_Clear.setText("Clear");
        jButton_Clear.setMnemonic('R');
        jButton_Clear.addActionListener(clearAction);
        // The button labelled Ok drives runAction, and the Enter binding further down triggers the
        // same action.
        jButton_Run.setText("Ok");
        jButton_Run.addActionListener(runAction);
        // Without a border the button shows only its icon; the focus listener below swaps that
        // icon.
        jButton_Regex.setBorder(null);
        jButton_Regex.setIcon(imageHelp);
        jButton_Regex.addActionListener(regexAction);
        jButton_Regex.addFocusListener(jbRegexFocusAction);
        jButton_Regex.setToolTipText("Regular Expression Reference");
        jPanel2.setLayout(gridBagLayout1);
        jCheckBox_Retry.setText("Filter by Retries");
        jLabel_Retry.setToolTipText("");
        jLabel_Retry.setText("");
        jCheckBox_DeviceIP.setText("Filter by Device Name/IP :");
        jTextField_DeviceIP.setText("");
        jTextField_DeviceIP.setColumns(24);
        jCheckBox_Direction.setText("Filter by Direction :");
        jCheckBox_Protocol.setText("Filter by Protocol :");
        jCheckBox_CmdMsg.setToolTipText("");
        jCheckBox_CmdMsg.setText("Filter by Message Type :");
        jCheckBox_CallRef.setText("Filter by CallRef :");
        jCheckBox_Channel.setText("Filter by Channel :");
        jTextField_CmdMsg.setText("");
        jTextField_CmdMsg.setColumns(24);
        jTextField_CallRef.setText("");
        jTextField_CallRef.setColumns(24);
        this.setResizable(false);
        jButton_SelectProtocol.setText("...");
        jButton_SelectProtocol.addActionListener(selectProtocolAction);
        jTextField_Direction.setText("");
        jTextField_Direction.setColumns(24);
        jTextField_Protocol.setText("");
        jTextField_Protocol.setColumns(24);
        panel1.setMaximumSize(new Dimension(427, 204));
        jTextField_Channel.setColumns(24);
        this.getContentPane().add(panel1);
        panel1.add(jLabel_Description, BorderLayout.NORTH);
        panel1.add(jPanel2, BorderLayout.CENTER);
        // The negative ipady of -3 shrinks each checkbox's height so the rows sit closer together.
        jPanel2.add(jCheckBox_Retry, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, -3));
        // The empty retry label only holds the grid cell beside the retry checkbox; its ipadx of
        // 200 and ipady of 22 give that cell its size.
        jPanel2.add(jLabel_Retry, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 200, 22));
		jPanel2.add(jCheckBox_DeviceIP, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, -3));
        jPanel2.add(jTextField_DeviceIP, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        jPanel2.add(jCheckBox_Direction, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, -3));
        jPanel2.add(jCheckBox_Protocol, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, -3));
        jPanel2.add(jCheckBox_CmdMsg, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, -3));
        jPanel2.add(jTextField_CmdMsg, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        jPanel2.add(jCheckBox_CallRef, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, -3));
        jPanel2.add(jTextField_CallRef, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        jPanel2.add(jCheckBox_Channel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 2, -3));
        jPanel2.add(jTextField_Channel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        jPanel2.add(jButton_SelectProtocol, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jButton_Run, null);
        jPanel1.add(jButton_Clear, null);
        jPanel1.add(jButton_Current, null);
        jPanel1.add(jButton_Cancel, null);
        jPanel1.add(jButton_Regex, null);
        // The direction and protocol fields fill column 1 of rows 2 and 3, the rows left open when
        // the other fields were added.
        jPanel2.add(jTextField_Direction, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        jPanel2.add(jTextField_Protocol, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
        	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        
        this.addWindowListener(windowCloseAction);
        
        // Escape cancels, Enter runs the filter as Ok does, and F1 opens the regular expression
        // reference.
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE, cancelAction, "CANCEL");
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER, runAction, "ENTER");
        VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_F1, regexAction, "F1");
    }
   
    /**
     * Checkbox states come from the panel's current filter type, while the text comes from
     * configStr after VltFilter.transToUserFormat. The fs array must have at least 8 entries:
     * indices 2 to 7 feed the direction, device, protocol, message type, call reference and
     * channel fields, and indices 0 and 1 are not shown.
     */
    private void loadCurrentConfig(String[] configStr)
    {
    	if (vltPanel != null && configStr != null)
    	{
		    VltConfig config = vltPanel.getConfig();
		    VltFilterType ft = config.getFilterType();
		    String[] fs = VltFilter.transToUserFormat(configStr);
		    if (config != null)
		    {
			    jCheckBox_Retry.setSelected(ft.getReSend());
			    jCheckBox_DeviceIP.setSelected(ft.getDeviceIP());
			    jTextField_DeviceIP.setText(fs[VltConfig.DEVICE_IP]);
			    jCheckBox_Direction.setSelected(ft.getDirection());
		        jTextField_Direction.setText(fs[VltConfig.DIRECTION]);
			    jCheckBox_Protocol.setSelected(ft.getProtocol());
		        jTextField_Protocol.setText(fs[VltConfig.PROTOCOL]);
			    jCheckBox_CmdMsg.setSelected(ft.getCmdMsg());
			    jTextField_CmdMsg.setText(fs[VltConfig.CMD_MSG]);
			    jCheckBox_CallRef.setSelected(ft.getCallRef());
			    jTextField_CallRef.setText(fs[VltConfig.CALL_REF]);
			    jCheckBox_Channel.setSelected(ft.getChannel());
			    jTextField_Channel.setText(fs[VltConfig.CHANNEL]);
			    config = null;
		    }
    	}
    }
    
    /**
     * Writes at the same indices that loadCurrentConfig reads: 0 for retry (a flag only), 2 for
     * direction, 3 for device, 4 for protocol, 5 for message type, 6 for call reference and 7 for
     * channel. Index 1 is left unchanged.
     */
    private void updateConfig()
    {
        if (vltPanel == null)
        {
        	return;
        }
    	VltConfig config = vltPanel.getConfig();
	    
	    if (config != null)
	    {
		    config.setSelected(VltConfig.IS_RETRY, jCheckBox_Retry.isSelected());
		    config.setSelected(VltConfig.DEVICE_IP, jCheckBox_DeviceIP.isSelected());
		    config.setData(VltConfig.DEVICE_IP, jTextField_DeviceIP.getText());
		    config.setSelected(VltConfig.DIRECTION, jCheckBox_Direction.isSelected());
		    config.setData(VltConfig.DIRECTION, jTextField_Direction.getText());
		    config.setSelected(VltConfig.PROTOCOL, jCheckBox_Protocol.isSelected());
		    config.setData(VltConfig.PROTOCOL, jTextField_Protocol.getText());
		    config.setSelected(VltConfig.CMD_MSG, jCheckBox_CmdMsg.isSelected());
		    config.setData(VltConfig.CMD_MSG, jTextField_CmdMsg.getText());
		    config.setSelected(VltConfig.CALL_REF, jCheckBox_CallRef.isSelected());
		    config.setData(VltConfig.CALL_REF, jTextField_CallRef.getText());
		    config.setSelected(VltConfig.CHANNEL, jCheckBox_Channel.isSelected());
		    config.setData(VltConfig.CHANNEL, jTextField_Channel.getText());
		    config = null;
	    }
	    // The toolbar is refreshed even when the config is null, as long as a panel is set.
	    vltPanel.updateToolBar();
    }
    
    /**
     * Builds one string per filter type from the selected rows. For each column up to 8, it joins
     * every distinct cell value in parentheses with ", ". For example, rows with protocol values
     * SIP, SIP and MGCP produce "(SIP), (MGCP)". Columns past 8 stay empty. If any argument is
     * null it returns null, and loadCurrentConfig then leaves the fields as they were.
     */
    private String[] composeAdvFilterStr(int rows[], VltMsgsModel model)
    {
    	if (rows == null || model == null || vltPanel == null)
    	{
    		return null;
    	}
        String[] reStr = new String[vltPanel.getConfig().getFilterType().getFilterTypeCount()];
        for (int i = 0; i < reStr.length; i ++)
        {
        	reStr[i] = "";
        }
        for (int i = 0; i < reStr.length; i++)
        {
            if (i <= 8)
            {
		    	for (int j = 0 ; j < rows.length; j++)
				{
		            String entry = ("(" +  model.getValueAt(rows[j],i) + ")"); 
		            // The duplicate check is a substring search on the parenthesised value, so a
		            // value already appended is not added again.
		            if (reStr[i].indexOf(entry) == -1)
		            {
		            	reStr[i] = (reStr[i] + entry);
		            	reStr[i] = (reStr[i] + ", ");
		            }
				}
		    	// Strips the final separator. With no rows, no separator exists, lastIndexOf
		    	// returns -1 and the string stays "".
		    	int index = reStr[i].lastIndexOf(", ");
		    	if (index != -1)
		    	{
		    		reStr[i] = reStr[i].substring(0, index);
		    	}
            }
        }
        return reStr;
    }
    
    /*
     * hide the window
     */
    public void hideDialog()
    {
    	if (frame != null)
    	{
    		frame.setEnabled(true);
    	}
    	super.setVisible(false);
    }
    
    /**
     * Disabling the frame while keeping the dialog non-modal blocks the main window without
     * blocking the caller, because setVisible(true) on a non-modal dialog returns at once. The
     * fields are seeded from the selected rows before the dialog appears.
     */
    public void show(int[] rows, VltMsgsModel model)
    {
    	if (frame != null)
    	{
    		frame.setEnabled(false);
    		setModal(false);
    	}
    	backupConfigStr = composeAdvFilterStr(rows, model);
    	loadCurrentConfig(backupConfigStr);
    	super.setVisible(true);
    }
    
    /**
     * Copies the filter type's flags and strings before updateConfig overwrites them. If
     * execFilter(ADVANCED_FILTER) reports failure, it restores both copies, reloads the fields
     * from the row-derived backup and keeps the dialog open. On success it hides the dialog.
     */
    private void jButton_Run_actionPerformed(ActionEvent e) 
    {
        if (vltPanel != null)
        {
            VltConfig config = vltPanel.getConfig();
            boolean[] preType = config.getFilterType().backupTypeArr();
            String[] preFilterStr = config.getFilterType().backupFilterStr();
            updateConfig();
            if (!vltPanel.execFilter(VltFilter.ADVANCED_FILTER))
            {
                config.getFilterType().restoreTypeArr(preType);
                config.getFilterType().restoreFilterStr(preFilterStr);
                loadCurrentConfig(backupConfigStr);
            }
            else
            {
            	hideDialog();
            }
        }
    }

    /**
     * Resets only the widgets; the panel's config is unchanged until Ok applies the fields.
     */
    private void jButton_Clear_actionPerformed(ActionEvent e) 
    {
        jCheckBox_Retry.setSelected(false);
        jCheckBox_DeviceIP.setSelected(false);
        jTextField_DeviceIP.setText("");
        jCheckBox_Direction.setSelected(false);
        jTextField_Direction.setText("");
        jCheckBox_Protocol.setSelected(false);
        jTextField_Protocol.setText("");
        jCheckBox_CmdMsg.setSelected(false);
        jTextField_CmdMsg.setText("");
        jCheckBox_CallRef.setSelected(false);
        jTextField_CallRef.setText("");
        jCheckBox_Channel.setSelected(false);
        jTextField_Channel.setText("");
    }

    /**
     * Shows a multi-select list of fixed protocol names in an OK/Cancel prompt and joins the
     * choices with "|". For example, choosing SCCP and SIP sets the field to "SCCP|SIP". Cancel
     * leaves the field as it was.
     */
    void jButton_SelectProtocol_actionPerformed(ActionEvent e) 
    {
    	Object[] protocols = {"JTAPI", "MGCP", "SCCP", "Q.931", "H.225", "H.245", "SIP"};
        JList protocolList = new JList(protocols);
        if (JOptionPane.showConfirmDialog(this, protocolList, "Select Protocol(s)", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
        {
        	Object[] selectedProtocols = protocolList.getSelectedValues();
        	// An OK with nothing selected also leaves the existing protocol text in place.
        	if (selectedProtocols.length == 0)
        	{
        		return;
        	}
			String protocolText = "";			
			for (int i = 0; i < selectedProtocols.length; i++)
			{
				protocolText += selectedProtocols[i];
				if (i != selectedProtocols.length - 1)
				{
					protocolText += "|";
				}
			}
			jTextField_Protocol.setText(protocolText);
        }    	
    }
}
