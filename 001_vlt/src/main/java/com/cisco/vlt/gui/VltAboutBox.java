package com.cisco.vlt.gui;

import com.cisco.vlt.utils.VltDebug;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class VltAboutBox
    extends JDialog {

  private JButton jbCancel = new JButton();
  private JLabel labelTotalMemory = new JLabel();
  private JLabel labelUsedMemory = new JLabel();

  /**
   * Shared by all instances and loaded once at class initialization, from an images folder
   * resolved relative to this class.
   */
  private static final ImageIcon CISCO_LOGO = new ImageIcon(
      VltAboutBox.class.getResource("images/cisco.png"));
  private static final String PRODUCT = "VLT - Voice Log Translator";
  private static final String VERSION = "Version 2.7.8";
  private static final String COPYRIGHT = "Copyright (c) 2004 Example Corp.";

  /**
   * Hides rather than disposes, so the same dialog can be shown again. It is bound to the Ok
   * button and to the Escape and Enter keys.
   */
  private Action actionCancel = new AbstractAction() {
    public void actionPerformed(ActionEvent e) {
      setVisible(false);
    }
  };

  /**
   * Registered in jbInit so that every showing of the dialog refreshes the memory labels.
   */
  private VltAboutBox_this_componentAdapter actionThis = new
      VltAboutBox_this_componentAdapter(this);

  /**
   * Removes the listener and both key mappings added in jbInit, then drops the two references; the
   * dialog itself is not disposed here.
   */
  public void destroy() {
    this.removeComponentListener(actionThis);
    jbCancel.removeActionListener(actionCancel);
    VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ESCAPE, "CANCEL");
    VltLookAndFeel.removeKeyActionMapping(this, KeyEvent.VK_ENTER, "ENTER");
    actionCancel = null;
    actionThis = null;
  }

  public VltAboutBox(Frame parent) {
    super(parent);
    // Enabling window events lets processWindowEvent receive WINDOW_CLOSING even though no window
    // listener is added.
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public VltAboutBox() {
    // With a null parent the dialog has no owner frame; Swing supplies a shared hidden one.
    this(null);
  }

  private void jbInit() throws Exception {
    JPanel panel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JPanel aboutPanel = new JPanel();

    this.setTitle("About VLT");
    this.addComponentListener(actionThis);

    aboutPanel.setBackground(Color.WHITE);
    aboutPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    aboutPanel.setLayout(new GridBagLayout());
    aboutPanel.add(new JLabel(CISCO_LOGO),
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(20, 20, 20, 0), 0, 0));
    aboutPanel.add(new JLabel(PRODUCT + " - " + VERSION),
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 0, 25), 0, 0));
    aboutPanel.add(new JLabel(COPYRIGHT),
                   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 0, 25), 0, 0));
    // Placeholder text until this_componentShown fills in real values when the dialog is first
    // shown.
    labelTotalMemory.setText("Memory Allocated: 0 KB");
    aboutPanel.add(labelTotalMemory,
                   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 0, 25), 0, 0));
    labelUsedMemory.setText("Memory in Use: 0 KB");
    aboutPanel.add(labelUsedMemory,
                   new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 0, 25), 0, 0));
    // The log path is read once at construction, so this label keeps that value for the dialog's
    // lifetime.
    aboutPanel.add(new JLabel("Logging Directory: " + VltDebug.getLogPath()),
                   new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 15, 25), 20, 0));
    aboutPanel.add(new JLabel("Third Party Libraries"),
                   new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 0, 25), 0, 0));
    aboutPanel.add(new JLabel("JRE: v1.5.0 Sun Microsystems, Inc."),
                   new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 0, 25), 0, 0));
    aboutPanel.add(new JLabel("Log4j: v1.2.7 Apache"),
                   new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 0, 25), 0, 0));
    aboutPanel.add(new JLabel("Xerces: v1.1.1 Apache"),
                   new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
                                          ,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 25, 20, 25), 0, 0));

    jbCancel.setText("Ok");
    jbCancel.setMnemonic(KeyEvent.VK_ESCAPE);
    jbCancel.addActionListener(actionCancel);

    buttonPanel.add(jbCancel, null);

    panel.setLayout(new BorderLayout());
    panel.add(aboutPanel, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.SOUTH);
    this.getContentPane().add(panel, null);

    this.setResizable(false);
    this.setModal(true);
    // pack must come first so that the preferred size read by center matches the laid-out content.
    this.pack();
    center();
    VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ESCAPE, actionCancel, "CANCEL");
    VltLookAndFeel.addKeyActionMapping(this, KeyEvent.VK_ENTER, actionCancel, "ENTER");
  }

  /**
   * Sets the dialog to its preferred size and places it in the middle of the screen. Example: a
   * 400x300 dialog on a 1280x1024 screen goes to (440, 362).
   */
  private void center() {
    Dimension size = this.getPreferredSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    this.setSize(size);
    this.setLocation( (screenSize.width - size.width) / 2,
                     (screenSize.height - size.height) / 2);
    size = null;
    screenSize = null;
  }

  /**
   * Closing from the frame disposes the dialog and frees its native resources, unlike the Ok
   * action, which only hides it. The event is still passed to super so normal handling continues.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      dispose();
    }
    super.processWindowEvent(e);
  }

  void this_componentShown(ComponentEvent e) {
    this.center();
    // A collection is requested first so that the in-use figure counts less garbage; the JVM may
    // ignore the request.
    System.gc();

    //Now get the details
    long totalMem = Runtime.getRuntime().totalMemory();
    // Memory in use is the heap currently allocated minus the part of it that is free.
    long usedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

    // Bytes divided by 1000.0 give a value shown with a decimal point; for example, 2,048,000
    // bytes displays as 2048.0 KB.
    labelTotalMemory.setText("Memory Allocated: " + ( (float) totalMem / 1000.0) +
                             " KB");
    labelUsedMemory.setText("Memory in Use: " + ( (float) usedMem / 1000.0) + " KB");

  }
}
