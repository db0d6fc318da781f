/*
 * Shows message status in one of two modes fixed at construction. In mode 0, jbInit builds its own
 * labels: the file path in the center and, to the east, a file count and a message count. In mode
 * 1 it builds nothing and writes text into two static labels handed to the constructor. In that
 * mode the path and count are cached, and each change recomposes one line for the info label,
 * while the file count goes to the value label. Every setter checks runMode on each call to pick
 * the target.
 */
package com.cisco.vlt.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The StatusBar. It consists of three labels.
 * First label displays the file path which the selected message belongs to.
 * The second label displays how many messages this log file have.
 * The last label displays how many files have been selected, or a status text.
 *
 * If it's running within RTMT, the status is shown in the labels handed over by RTMT.
 *
 */
public class VltStatusBar extends JPanel
{
	private JLabel jlFilePath = new JLabel();
	private JLabel jlMsgEntries = new JLabel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel jlFileCount = new JLabel();
	private JPanel jPanel1 = new JPanel();
	private String sFilePath = null;
	private int msgEntries = 0;
	/**
	 * These are static, so every instance and the static show methods use the labels from the most
	 * recent construction. The no-argument constructor resets both to null.
	 */
	private static JLabel rtmtInfoLabel = null;
	private static JLabel rtmtValueLabel = null;
	/**
	 * 0 uses this panel's own labels; 1 routes text to the two static labels.
	 */
	private int runMode = 0;

	/**
	 * removeAll on each label drops any child components; the panel's own children are removed
	 * last.
	 */
	public void destroy()
	{
		jlFilePath.removeAll();
		jlFilePath = null;
		jlMsgEntries.removeAll();
		jlMsgEntries = null;
		borderLayout1 = null;
		borderLayout2 = null;
		sFilePath = null;
		removeAll();
	}

	public VltStatusBar(JLabel infoLabel, JLabel valueLabel, int _runMode)
    {
        rtmtInfoLabel = infoLabel;
        rtmtValueLabel = valueLabel;
        runMode = _runMode;
        try
        {
             jbInit();
        }
        catch (Exception ex)
        {
             ex.printStackTrace();
        }
      }


	public VltStatusBar()
    {
        this(null, null, 0);
    }


	/**
	 * Mode 0 replaces the label and layout instances made by the field initializers and starts the
	 * panel disabled. Any other mode only resets the cached path and count that
	 * composeStatusString reads.
	 */
	private void jbInit()
    {
        if (runMode == 0)
        {
             jlFilePath = new JLabel();
            jlFilePath.setBorder(BorderFactory.createLoweredBevelBorder());
            jlFilePath.setDebugGraphicsOptions(0);
            jlFilePath.setToolTipText("");
            jlMsgEntries = new JLabel();
            jlMsgEntries.setBorder(BorderFactory.createLoweredBevelBorder());
            jlMsgEntries.setPreferredSize(new Dimension(120, 22));
            jlMsgEntries.setText("");
            jlFileCount = new JLabel();
            jlFileCount.setBorder(BorderFactory.createLoweredBevelBorder());
            jlFileCount.setPreferredSize(new Dimension(80, 22));
            jlFileCount.setText("");
            borderLayout1 = new BorderLayout();
            borderLayout2 = new BorderLayout();
            this.setLayout(borderLayout1);
            jPanel1 = new JPanel();
            jPanel1.setLayout(borderLayout2);
            jPanel1.add(jlFileCount, BorderLayout.WEST);
            jPanel1.add(jlMsgEntries, BorderLayout.EAST);
            add(jlFilePath, BorderLayout.CENTER);
            add(jPanel1, BorderLayout.EAST);
            this.setEnabled(false);
        }
        else
        {
            this.sFilePath = "";
            this.msgEntries = 0;
        }

    }

    /**
     * Combines the cached count and path into one line. For example, 5 entries and path a.log give
     * "[5 Entries] Current entry is in a.log", while 1 entry and an empty path give "[1 Entry]".
     */
    private String composeStatusString()
    {
         String str = "[";
        if (msgEntries < 2)
        {
             str += msgEntries+" Entry]";
        }
        else
        {
             str += msgEntries+" Entries]";
        }

        if (sFilePath != null && sFilePath.length() > 0)
        {
             str += " Current entry is in " + sFilePath;
        }
        return str;
     }

	/**
	 * In mode 1 only the path changes, and the line is recomposed with the last cached count.
	 */
	public void setFilePath(String path)
    {
        if (path == null)
        {
             path = "";
        }

        if (runMode == 1)
        {
            this.sFilePath = path;
            showStatusInRTMT(composeStatusString());
        }
        else
        {
            jlFilePath.setText(" " + path);
        }
    }


	/**
	 * Negative counts become 0, and any count below 2, including 0, uses the singular Entry.
	 */
	public void setMsgEntries(int line)
    {
        if (line <= 0)
        {
             line = 0;
        }

        if (runMode == 1)
        {
            this.msgEntries = line;
            showStatusInRTMT(composeStatusString());
        }
        else
        {
            if (line < 2)
            {
                 jlMsgEntries.setText(" "+line+" Entry ");
            }
            else
            {
                 jlMsgEntries.setText(" "+line+" Entries ");

            }
        }
    }


	/**
	 * Negative counts become 0. For example, 3 shows as "3 Files" and 1 as "1 File".
	 */
	public void setFileCount(int count)
    {
        if (count < 0)
        {
             count = 0;
        }
        if (runMode == 1)
        {
            if (count < 2)
            {
                 showRunningStatusInRTMT(count+" File");
            }
            else
            {
                 showRunningStatusInRTMT(count+" Files");
            }
        }
        else
        {
            if (count < 2)
            {
                 jlFileCount.setText(" "+count+" File ");
            }
            else
            {
                 jlFileCount.setText(" "+count+" Files ");
            }
        }
     }

    /**
     * A null status is ignored. In mode 0 the status overwrites the file count text until
     * setFileCount runs again.
     */
    public void setStatus(String status)
    {
        if (status != null)
        {
            if (runMode == 1)
            {
                showStatusInRTMT(status);
            }
            else
            {
                //Use the 3rd label to display the status.
                jlFileCount.setText(status);
            }
        }
    }

    /**
     * Mode 1 clears only when both static labels are set, and it keeps the cached path and count,
     * so the next setter shows them again.
     */
    public void clear()
    {
        if (runMode == 1)
        {
            clearStatusOfRTMT();
        }
        else
        {
            //clear up
            jlFileCount.setText("");
            jlMsgEntries.setText("");
            jlFilePath.setText("");
        }
    }

    /**
     * This and the other static show methods do nothing when their target label is null.
     */
    public static void showRunningStatusInRTMT(String s)
    {
        if (rtmtValueLabel != null)
        {
        	rtmtValueLabel.setText(s);
        }
    }

    public static void showStatusInRTMT(String s)
    {
        if (rtmtInfoLabel != null)
        {
        	rtmtInfoLabel.setText(s);
        }
    }

    /**
     * Errors share the info label with ordinary status text.
     */
    public static void showErrorInRTMT(String s)
    {
        if (rtmtInfoLabel != null)
        {
        	rtmtInfoLabel.setText(s);
        }
    }

    /**
     * Shows only the exception's message text; a null exception leaves the label unchanged.
     */
    public static void showExceptionInRTMT(String s, Exception e)
    {
        if (rtmtInfoLabel != null && e != null)
        {
            rtmtInfoLabel.setText(e.getMessage());
        }
    }

    /**
     * Neither label is cleared if either one is missing.
     */
    public static void clearStatusOfRTMT()
    {
        if (rtmtInfoLabel != null && rtmtValueLabel != null)
        {
            rtmtInfoLabel.setText("");
            rtmtValueLabel.setText("");
        }
    }
}
