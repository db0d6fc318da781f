/*
 * Modal low-memory error dialog with a fixed 300 by 150 size, holding an error icon, a read-only
 * message pane, an optional "Abort." line and an OK button, all laid out once by jbInit from the
 * constructor. show sets a message and an abort flag for that call, while showDialog restores the
 * default message without the abort line. Both request garbage collection, center the dialog on
 * the screen and block their caller until it is dismissed. destroy detaches the button and key
 * bindings that jbInit added.
 */
package com.cisco.vlt.utils;

import com.cisco.vlt.gui.VltLookAndFeel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

class VltNoMemoryDialog extends JDialog {
	private JPanel jpCenter = new JPanel();
	private JPanel jpSouth = new JPanel();
	private JButton jbOK = new JButton();
	private BorderLayout borderLayout1 = new BorderLayout();
	private ImageIcon image = new ImageIcon(VltLookAndFeel.class.getResource("images/error.png"));
	private JLabel jlImage = new JLabel();
	private JTextPane jtpMessage = new JTextPane();
	private String message = "Out of memory.";
	/**
	 * Hides the dialog rather than disposing it, so the same dialog can be shown again; OK, Escape
	 * and Enter all run this action.
	 */
	private Action actionOK = new AbstractAction(){
		public void actionPerformed(ActionEvent e){
			setVisible(false);
		}
	};
	JTextPane jtpAbort = new JTextPane();

	/**
	 * Undoes jbInit's wiring using the same key names; actionOK is null afterwards.
	 */
	public void destroy(){
		jbOK.removeActionListener(actionOK);
		VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");	
		VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "ENTER");	
		actionOK = null;
	}
	
	VltNoMemoryDialog(Frame parent) {
		// Passing true makes the dialog modal; the no-arg constructor passes a null parent.
		super(parent, true);
		// Needed so that processWindowEvent receives the window-closing event.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
					jbInit();
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
	VltNoMemoryDialog(){
		this(null);
	}
	
	private void jbInit() throws Exception {
		jbOK.setText("Ok");	
		jbOK.setMnemonic(KeyEvent.VK_ESCAPE);
		jbOK.addActionListener(actionOK);
		// With a null layout, the children are placed by the absolute bounds set below.
		jpCenter.setLayout(null);
		jlImage.setBackground(UIManager.getColor("window"));
		jlImage.setIcon(image);
		jlImage.setBounds(new Rectangle(20, 2, 32, 109));
		jtpMessage.setBackground(SystemColor.window);
		jtpMessage.setSelectionColor(SystemColor.window);
		jtpMessage.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
		jtpMessage.setOpaque(false);
		jtpMessage.setEditable(false);
		jtpMessage.setText(message);
		jtpMessage.setBounds(new Rectangle(86, 8, 207, 52));
		jtpAbort.setBackground(UIManager.getColor("window"));
		jtpAbort.setFont(new Font("Dialog", Font.BOLD, 11));
		jtpAbort.setOpaque(false);
		jtpAbort.setEditable(false);
		jtpAbort.setText("Abort.");
		jtpAbort.setBounds(new Rectangle(86, 61, 214, 25));
		jpCenter.add(jtpMessage, null);
		jpCenter.add(jlImage, null);
		jpCenter.add(jtpAbort, null);
		jpSouth.add(jbOK, null);
		setTitle("Out Of Memory Error");
		getContentPane().setLayout(borderLayout1);
		getContentPane().add(jpCenter, BorderLayout.CENTER);
		getContentPane().add(jpSouth, "South");
		setResizable(false);
		
		pack();
		// Overrides the packed size. center assumes this same 300 by 150, so the two must change
		// together.
		setSize(300, 150);
		VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE, actionOK, "CANCEL");	
		VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER, actionOK, "ENTER");	
	}


	private void center(){
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920 by 1080 screen, the top-left corner lands at (810, 465).
        setLocation((screenSize.width - 300) / 2,(screenSize.height - 150) / 2);
        screenSize = null;
	}
	
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing from the title bar disposes the window instead of only hiding it.
            dispose();
        }
        super.processWindowEvent(e);
    }
    
    public void show(String msg, boolean abort){
    	System.gc();
    	if(msg == null)
    		msg = message;
    	jtpMessage.setText(msg);
    	// When abort is true, the extra "Abort." line appears under the message.
    	if(abort){
    		jtpAbort.setVisible(true);
    	}
    	else{
    		jtpAbort.setVisible(false);
    	}
    	center();
    	super.setVisible(true);
    }
    
    public void showDialog(){
    	System.gc();
		// This is the form the memory monitor uses: always the default message, with no abort
		// line.
		jtpAbort.setVisible(false);
		jtpMessage.setText(message);
		center();
		super.setVisible(true);
    }
    
    public void setDefaultMessage(String text){
    	if(text != null)
    		message = new String(text);
    }
}
