/*
 * Modal dialog of eight checkboxes for choosing which table columns of a VltPanel are shown. show
 * copies the panel's column flags into the checkboxes and opens the dialog. OK writes them back
 * and Cancel discards them; both clear the panel reference and hide the dialog. Because the dialog
 * is modal, show returns only after one of them, or a window close, hides it. A component listener
 * re-centers the dialog each time it appears, and destroy undoes the listeners, key bindings and
 * components set up by jbInit.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.parser.MsgRow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class VltColumnsDialog extends JDialog {

    /**
     * Set only between show and OK or Cancel; OK writes flags back only while it is non-null.
     */
    private VltPanel panel = null;

	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private JButton jbOK = new JButton();
	private JButton jbCancel = new JButton();
	private JCheckBox jcbRetry = new JCheckBox();
	private JCheckBox jcbTimestamp = new JCheckBox();
	private JCheckBox jcbDeviceIP = new JCheckBox();
	private JCheckBox jcbDirection = new JCheckBox();
	private JCheckBox jcbProtocol = new JCheckBox();
	private JCheckBox jcbMessage = new JCheckBox();
	private JCheckBox jcbCallRef = new JCheckBox();
	private JCheckBox jcbChannel = new JCheckBox();
	private Box box1, box2;

	private Action cancelAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			jbCancel_actionPerformed(e);
		}
	};

	private Action enterAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			jbOK_actionPerformed(e);
		}
	};

	/**
	 * Calls this_componentShown so the dialog is re-centered each time it becomes visible.
	 */
	private VltColumnsDialog_this_componentAdapter action_this =
								new VltColumnsDialog_this_componentAdapter(this);


	/**
	 * Undoes the key bindings and listeners added by jbInit and drops the components; show must
	 * not be called afterwards, because the checkboxes are then null.
	 */
	public void destroy(){
		VltLookAndFeel.removeKeyActionMapping(this,KeyEvent.VK_ESCAPE,"CANCEL");
		VltLookAndFeel.removeKeyActionMapping(this,KeyEvent.VK_ENTER,"ENTER");
		box1.removeAll();
		box1 = null;
		box2.removeAll();
		box2 = null;
		jcbRetry = null;
		jcbTimestamp = null;
		jcbDeviceIP = null;
		jcbDirection = null;
		jcbProtocol = null;
		jcbMessage = null;
		jcbCallRef = null;
		jcbChannel = null;
		jPanel1 = null;
		jPanel2 = null;

		jbOK.removeActionListener(enterAction);
		enterAction = null;
		jbOK = null;

		jbCancel.removeActionListener(cancelAction);
		cancelAction = null;
		jbCancel = null;

		removeComponentListener(action_this);
		action_this = null;
	}

	private void center(){
		// Uses a fixed size, so centering does not depend on layout; on a 1280x1024 screen the
		// dialog lands at (535, 419).
		Dimension size = new Dimension(210,185);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - size.width) / 2,
					(screenSize.height - size.height) / 2);
		// Set size
		setSize(size);
		size = null;
		screenSize = null;

		// Container.add first removes a component already present, so repeating this on every show
		// keeps a single jPanel1 at CENTER.
		getContentPane().add(jPanel1,BorderLayout.CENTER);

	}

  	/**
  	 * Places Retry, Device IP, Protocol and CallRef in the left box and the other four in the
  	 * right; all start selected until show loads the panel's flags.
  	 */
  	private void jbInit() {

  		box1 = Box.createVerticalBox();
  		box2 = Box.createVerticalBox();

		jbOK.setText("OK");
		jbOK.addActionListener(enterAction);
		jbCancel.setText("Cancel");
		jbCancel.addActionListener(cancelAction);
		jbCancel.setMnemonic(KeyEvent.VK_ESCAPE);

		addComponentListener(action_this);

		jcbRetry.setSelected(true);
		jcbRetry.setText("Retry");

		jcbTimestamp.setSelected(true);
		jcbTimestamp.setText("Timestamp");

		jcbDeviceIP.setSelected(true);
		jcbDeviceIP.setText("Device IP");

		jcbDirection.setSelected(true);
		jcbDirection.setText("Direction");

		jcbProtocol.setSelected(true);
		jcbProtocol.setText("Protocol");

		jcbMessage.setSelected(true);
		jcbMessage.setText("Message");

		jcbCallRef.setSelected(true);
		jcbCallRef.setText("CallRef");

		jcbChannel.setSelected(true);
		jcbChannel.setText("Channel");

		getContentPane().add(jPanel1,BorderLayout.CENTER);

		box1.add(jcbRetry,null);
		box1.add(jcbDeviceIP,null);
		box1.add(jcbProtocol,null);
		box1.add(jcbCallRef,null);

		box2.add(jcbTimestamp,null);
		box2.add(jcbDirection,null);
		box2.add(jcbMessage,null);
		box2.add(jcbChannel,null);

		jPanel1.add(box1,null);
		jPanel1.add(box2,null);

		getContentPane().add(jPanel2,BorderLayout.SOUTH);
		jPanel2.add(jbOK,null);
		jPanel2.add(jbCancel,null);

		// Escape acts as Cancel and Enter as OK, under the names destroy uses to remove them.
		VltLookAndFeel.addKeyActionMapping(this,KeyEvent.VK_ESCAPE,cancelAction ,"CANCEL");
		VltLookAndFeel.addKeyActionMapping(this,KeyEvent.VK_ENTER,enterAction ,"ENTER");

		setTitle("Display or hide table columns");
		center();

		// Modal, so setVisible(true) in show blocks until the dialog is hidden.
		setModal(true);
		setResizable(false);
  	}

  	public VltColumnsDialog() {
  		this(null);
  	}

  	public VltColumnsDialog(JFrame _root) {
  		super(_root);
  		try {
 			jbInit();
  		} catch (Exception _err) { _err.printStackTrace(); }
  	}

  	/**
  	 * A null panel is ignored and the dialog stays hidden.
  	 */
  	public void show(VltPanel newPanel) {
    	if (newPanel != null) {
    		panel = newPanel;

    		jcbRetry.setSelected(panel.isColumnSelected(MsgRow.IS_RETRY));
    		jcbTimestamp.setSelected(panel.isColumnSelected(MsgRow.TIMESTAMP));
    		jcbDeviceIP.setSelected(panel.isColumnSelected(MsgRow.GWIP));
    		jcbDirection.setSelected(panel.isColumnSelected(MsgRow.DIRECTION));
    		jcbProtocol.setSelected(panel.isColumnSelected(MsgRow.PROTOCOL));
    		jcbMessage.setSelected(panel.isColumnSelected(MsgRow.CMD_MSG));
    		jcbCallRef.setSelected(panel.isColumnSelected(MsgRow.CALL_REF));
    		jcbChannel.setSelected(panel.isColumnSelected(MsgRow.CHANNEL));

    		setVisible(true);
    	}
  	}

    /**
     * Drops the panel without writing any flags, so the table keeps the columns it had before
     * show.
     */
    void jbCancel_actionPerformed(ActionEvent e) {
        // Without checking on any columns
        panel = null;
        setVisible(false);
    }

    /**
     * Writes each checkbox back to the same index show read it from, then clears the reference.
     */
    void jbOK_actionPerformed(ActionEvent e) {
        if (panel != null) {
        	panel.setColumnSelected(MsgRow.IS_RETRY,jcbRetry.isSelected());
        	panel.setColumnSelected(MsgRow.TIMESTAMP,jcbTimestamp.isSelected());
        	panel.setColumnSelected(MsgRow.GWIP,jcbDeviceIP.isSelected());
        	panel.setColumnSelected(MsgRow.DIRECTION,jcbDirection.isSelected());
        	panel.setColumnSelected(MsgRow.PROTOCOL,jcbProtocol.isSelected());
        	panel.setColumnSelected(MsgRow.CMD_MSG,jcbMessage.isSelected());
        	panel.setColumnSelected(MsgRow.CALL_REF,jcbCallRef.isSelected());
        	panel.setColumnSelected(MsgRow.CHANNEL,jcbChannel.isSelected());

            panel = null;
        }
        setVisible(false);
    }

    /**
     * Re-centering on each show also re-applies the fixed size set in center.
     */
    void this_componentShown(ComponentEvent e) {
        center();
    }
}
