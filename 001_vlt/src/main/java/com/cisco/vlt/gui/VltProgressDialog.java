/*
 * Modal progress window that starts a background worker thread once it is shown and lets the user
 * abort it. A modal dialog blocks the caller of setVisible, so the worker is handed over
 * beforehand through setRunningThread and started from the component-shown event. Cancelling, or
 * trying to close the window, sets the shared static flag VltConfig.PARSE_ABORT. Cancel also
 * records userAbort, which is read back through isCancel. Callers update the step label and drive
 * the progress bar directly.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.parser.VltConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * VltProgressDialog
 * show the progress bar (wait window) when VLT is doing something
 */
public class VltProgressDialog extends JDialog {
    
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel jLabel_currentStep = new JLabel();
  private JProgressBar jProgressBar1 = new JProgressBar();
  private JButton jButton_cancel = new JButton();
  private VltProgressDialog_this_componentAdapter componentAdapter = new VltProgressDialog_this_componentAdapter(this);
  private VltProgressDialog_jButton_cancel_actionAdapter cancelAction = new VltProgressDialog_jButton_cancel_actionAdapter(this);      

  /**
   * Set through setRunningThread and started on each show; a Thread can be started only once, so a
   * fresh thread must be set before each display.
   */
  private Thread runningThread = null;
  
  /**
   *  Indicates if the user hit cancel.
   */
  private boolean userAbort = false;
  
  /**
   * Constructor
   */
  public VltProgressDialog(JFrame rootFrame) {
      
    // The true argument makes the dialog modal, which is why work cannot be started by the caller
    // after setVisible(true), since that call only returns once the dialog is hidden.
    super(rootFrame, true);
    
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    
  }
  
  /**
   * initiation of window  
   * 
   */
  private void jbInit() throws Exception {
    getContentPane().setLayout(gridBagLayout1);
    jLabel_currentStep.setText("Parsing");
    jButton_cancel.setText("Cancel");
    jButton_cancel.addActionListener(cancelAction);
    this.getContentPane().add(jLabel_currentStep, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 0), 0, 0));    
    this.getContentPane().add(jButton_cancel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 10, 10), 0, 0));    
    // The ipadx of 200 and ipady of 10 add internal padding on top of the bar's preferred size
    // within the grid.
    this.getContentPane().add(jProgressBar1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 200, 10));
    // Registers the listener whose shown event starts the worker thread.
    addComponentListener(componentAdapter);
    
    // Setting property of Progress Bar
    Dimension dimProgress = new Dimension( 200, 20 );
    jProgressBar1.setBorder( BorderFactory.createLoweredBevelBorder());
    jProgressBar1.setMaximumSize( dimProgress );
    jProgressBar1.setMinimumSize( dimProgress );
    jProgressBar1.setPreferredSize( dimProgress );
    jProgressBar1.setForeground( Color.blue ); // Default setting
    jProgressBar1.setStringPainted( true );
    
    jButton_cancel.setVisible(true);
    
  }
  
  public void setCurrentStep(String step){
    jLabel_currentStep.setText(step);
  }

  public JProgressBar getProgressBar(){
    return jProgressBar1;
  }
  
  /**
   * Set the thread running in background
   * 
   * @param t
   */
  public void setRunningThread(Thread t){
    runningThread = t;
  }
  
  public boolean isCancel(){
    return userAbort;
  }
  
  /**
   * reset the progress bar means to set its value 0
   */
  private void resetProgressBar(){   
    // A non-null string replaces the computed percentage text, so callers that change the value
    // must also set the string if the text should follow.
    jProgressBar1.setString( "0%" );
    jProgressBar1.setValue(0);
  }
  /**
   * Adjust the dialog setting for one type of progress bar
   * @param title -- the title of window
   * @param indeterminate_enabled -- if true, progress bar is always moving
   * 
   */
  public void adjustSetting(String title, boolean indeterminate_enabled){
    this.setTitle(title);
    setCurrentStep(title);
    jProgressBar1.setIndeterminate(indeterminate_enabled);
  }
  
  /**
   * Destroy
   *
   */
  public void destroy(){
    // Detaches both listeners, so showing the dialog no longer starts a thread and cancel no
    // longer sets the flags; isCancel keeps its last value.
    this.removeComponentListener(componentAdapter);
    componentAdapter = null;
    jButton_cancel.removeActionListener(cancelAction);
    cancelAction = null;      
  }
  
  /**
   * Action event - Show method invoke this function.
   * This function will start the background parsing thread.
   * The reason is that this dialog is running in Modal mode, once it is presented, the
   * following code after it will be suspended.
   */
  void this_componentShown(ComponentEvent e) {
    // When no thread was set, the dialog is shown without starting any work.
    if ( runningThread != null ) {
        runningThread.start();
        //Reset status for the new run.
        VltConfig.PARSE_ABORT = false;
    }
                
  }
  
  /**
   * SetVisible
   * @see JDialog
   */   
  public void setVisible( boolean b ) {
      
      // Centering uses the preferred size, which is computed before pack lays the dialog out.
      if ( b ) {
	 	  	center( );
	 	  	pack( );
	 	  	resetProgressBar( );
      }
      
	    //Reset status for one more time.
      VltConfig.PARSE_ABORT = false;      
      // Both flags are cleared on show and on hide, so isCancel must be read before
      // setVisible(false).
      userAbort = false;
	    super.setVisible(b);
  }
  
  /**
   * Center
   * set the window location in the render center.
   */
  private void center( ) {
      	  	  	
 	    	// Example: a 300 by 120 dialog on a 1920 by 1080 screen is placed at (810, 480).
 	    	Dimension size = this.getPreferredSize( );
 	    	Dimension screenSize =
 	    	Toolkit.getDefaultToolkit( ).getScreenSize( );
 	    	setLocation(
 	    	( screenSize.width  - size.width  ) /2,
 	    	( screenSize.height - size.height ) /2);
 	    	
 	    	size       = null;
    	  	screenSize = null;    
  }
  
  /**
   * Cancel button action.
   */
  public void jButton_cancel_actionPerformed(ActionEvent e) {
    // Only the flags are set here; this handler does not hide the dialog.
    userAbort = true;
    VltConfig.PARSE_ABORT = true;
  }
  
  //Overridden so parsing is aborted when the window is closing.
  protected void processWindowEvent(WindowEvent e) {
    // A closing event sets the abort flag as cancel does but leaves userAbort unchanged, so
    // isCancel does not report a window close.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        //Once this is called, the background thread will stop to run.
        VltConfig.PARSE_ABORT = true;
    }
  }
  
}
