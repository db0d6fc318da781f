/*
 * Shows a text file in a read-only window and searches it with regular expressions. The
 * constructor runs jbInit to build the widgets, openFile to open the path and fill the status bar,
 * showFile to load the whole file into the text area, and center to show the frame. find compiles
 * the pattern again only when the search text changes, and it resumes from the end of the current
 * selection. destroy unregisters the viewer from its main panel, detaches every listener and
 * clears the fields. It runs when the window is closing, or from finalize if it has not already
 * run.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.utils.VltDebug;
import com.cisco.vlt.utils.VltMatcher;
import com.cisco.vlt.utils.VltTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class VltFileViewer extends JFrame
{
	JPanel jpHead = new JPanel();
	JPanel jpViewer = new JPanel();
	JPanel jpStatus = new JPanel();
    JTextField jtfSearch = new JTextField();
	JButton jbSearch = new JButton();
	JButton jbRegex = new JButton();
    JScrollPane jspViewer = new JScrollPane();
    JTextArea jtaViewer = new JTextArea();
    BorderLayout borderLayout2 = new BorderLayout();
	JLabel jlSearch = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jlFilePath = new JLabel();
    JLabel jlFileSize = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    
    /**
     * Length read from the open file; it stays 0 when the file could not be opened.
     */
    long fileLength = 0;
    /**
     * Set by the constructor from openFile. showFile closes it and sets it to null once the text
     * is loaded or reading fails, so no handle stays open while the window is showing.
     */
    RandomAccessFile fileRead = null;
    
    private String filePath = null;
	/**
	 * Holds the compiled current pattern and the text it was compiled against; find re-arms it
	 * through set.
	 */
	private VltMatcher matcher = new VltMatcher(null, null);
    /**
     * The search text last passed to the matcher. It is null before the first search and after a
     * pattern error, which makes the next find compile again.
     */
    private String currentPattern = null;
	JCheckBox jcbWrap = new JCheckBox();
    /**
     * Owner that tracks open viewers by file path; destroy removes this viewer from it and then
     * drops the reference.
     */
    VltMainPanel mainPanel = null;

    private ImageIcon imageHelp = new ImageIcon(VltFileViewer.class.getResource("images/help.png"));
    private ImageIcon imageHelpFocused = new ImageIcon(VltFileViewer.class.getResource("images/helpFocused.png"));

    /**
     * Bound to Escape on the scroll pane. It only hides the frame; the frame is not disposed.
     */
    private Action escAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            setVisible(false);
        }};
    
    /**
     * Shared by the Next button and the Enter key in the search field, so both run the same find.
     */
    private Action searchAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            find();
        }};

    private Action wrapAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            jtaViewer.setLineWrap(jcbWrap.isSelected());
        }};
    
    /**
     * Routes windowClosing to destroy so the close button releases listeners and resources.
     */
    private VltFileViewer_this_windowAdapter thisAction = new VltFileViewer_this_windowAdapter(this);
    
    private Action regexAction = new AbstractAction(){
        public void actionPerformed(ActionEvent e)
        {
            VltTool.regexWindow();
        }};

    /**
     * Swaps between the plain and focused help icons, because the button has no border to show
     * focus.
     */
    private FocusAdapter jbRegexFocusAction = new FocusAdapter(){
        public void focusGained(FocusEvent e)
        {
            jbRegex.setIcon(imageHelpFocused);
        }
        
        public void focusLost(FocusEvent e)
        {
            jbRegex.setIcon(imageHelp);
        }};

	/**
	 * Uses a 600x400 frame, shrunk to the screen if the screen is smaller, and centres it. On a
	 * 1024x768 screen the frame goes to (212, 184). It also makes the frame visible, which is why
	 * the constructor calls it last.
	 */
	private void center()
	{
		int height = 400;
		int width = 600;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		if (height > screenSize.height)
			height = screenSize.height;
		if (width > screenSize.width)
			width = screenSize.width;
		setLocation((screenSize.width - width) / 2,
		    (screenSize.height - height) / 2);
		setSize(width, height);
		setVisible(true);

		screenSize = null;
	}

    /**
     * Records the path even if opening fails, so destroy can still unregister by it. On an
     * IOException, SecurityException or NullPointerException it returns null with fileLength 0,
     * and the status labels keep their placeholder text.
     */
    private RandomAccessFile openFile(String file)
    {
        if (file == null)
            return null;
        filePath = file;
        RandomAccessFile fileOpen = null;
        try
        {
            fileOpen = new RandomAccessFile(filePath,"r");
            fileLength = fileOpen.length();
            jlFilePath.setText(" File Path : " + filePath);
            jlFileSize.setText(" File Size : " + fileLength + " ");
            // The title is the part after the last separator, so "/var/log/a.txt" becomes "a.txt";
            // a bare name is used as it is.
            int fileStart = filePath.lastIndexOf(System.getProperty("file.separator"));
            if (fileStart >= 0)
                setTitle(filePath.substring(fileStart+1));
            else
                setTitle(filePath);
        }
        catch (IOException eIO)
        {
            fileLength = 0;
        }
        catch (SecurityException eSE)
        {
            fileLength = 0;
        }
        catch (NullPointerException eNP)
        {
            fileLength = 0;
        }
        return fileOpen;
    }

    /**
     * Reads from offset 0 in chunks of 5 Ki characters until read returns -1. The bytes are
     * decoded with the platform default charset by one reader, so a character split between
     * chunks still decodes whole, and each chunk is appended to the text area.
     */
    private void showFile()
    {
        if (fileRead == null)
        {
            jtaViewer.setText("File is not available.");
        }
        else
        {
            final int MAX_READ_SIZE = 5*1024;
            char[] buf = new char[MAX_READ_SIZE];
            int rc;
            try
            {
                fileRead.seek(0);
                InputStreamReader reader = new InputStreamReader(new FileInputStream(fileRead.getFD()));
                while ((rc=reader.read(buf,0,MAX_READ_SIZE)) != -1)
                {
                    jtaViewer.append(new String(buf, 0, rc));
                }
            }
            catch (IOException eIO)
            {
                // A read error keeps whatever was appended so far and adds a marker line, so part
                // of a file may still be shown.
                jtaViewer.append("\nFile reading error");
            }
            finally
            {
                try
                {
                    fileRead.close();
                }
                catch (IOException eIO)
                {
                }
            }
            buf = null;
            fileRead = null;
            // Places the caret at the start, so the first find searches from the top of the text.
            jtaViewer.select(0,0);
        }
    }

    /**
     * Returns false on every path. If the search text is empty, it returns at once without moving
     * the focus or the selection.
     */
    public boolean find()
    {
        String newPattern = jtfSearch.getText();
        if (newPattern == null || newPattern.length() <= 0)
            return false;
        jtaViewer.requestFocus();
        // The matcher is given the pattern and a snapshot of the text only when the search text
        // changes; repeated Next presses with the same text reuse it.
        if (currentPattern == null || newPattern.compareTo(currentPattern)!=0)
        {
            currentPattern = newPattern;
            newPattern = null;
            try
            {
                matcher.set(currentPattern, jtaViewer.getText());
            }
            catch (PatternSyntaxException ePS)
            {
                VltDebug.dialogRegexError(this,ePS,"Please read Regular Expression Reference");
                // Clears the stored pattern so that pressing Next again after correcting the text
                // compiles it afresh instead of reusing a failed state.
                currentPattern = null;
                jtaViewer.updateUI();
                return false;
            }
            catch (OutOfMemoryError eOOM)
            {
                currentPattern = null;
                VltDebug.dialogOutOfMemory("No more memory for this operation.",true);
                return false;
            }
        }
        // Searching from the selection end skips past the previous hit: after a match at 10 to 15
        // the next search starts at 15.
        if (matcher.find(jtaViewer.getSelectionEnd()))
        {
            jtaViewer.select(matcher.start(), matcher.end());
        }
        else
        {
            jtaViewer.updateUI();
            // Resets the matcher once the text is exhausted and tells the user that the end was
            // reached; the last match stays selected.
            matcher.reset();
            JOptionPane.showMessageDialog(this,"You have searched up to the end of the message","Message",JOptionPane.PLAIN_MESSAGE);
        }
        return false;
    }

    //Construct the frame
	public VltFileViewer(String fileName, VltMainPanel panel)
	{
        mainPanel = panel;
		try
		{
			// The order matters: the widgets must exist before openFile writes to the labels and
			// showFile appends to the text area, and center makes the frame visible only after the
			// content is loaded.
			jbInit();
            fileRead = openFile(fileName);
            showFile();
			center();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
    /**
     * Builds the header row as a grid. Column 0 holds the wrap check box, 1 the label, 2 the
     * search field (the only column with weightx, so it takes the extra width), 3 the Next button
     * pulled left by a -17 inset, and 4 the help button.
     */
    private void jbInit() throws Exception
    {
    	jbSearch.setToolTipText("Find Next");
    	jbSearch.setFocusPainted(true);
        jbSearch.setText("Next");
    	jbSearch.addActionListener(searchAction);
    	jbRegex.setBorder(null);
        jbRegex.setIcon(imageHelp);
        jbRegex.addFocusListener(jbRegexFocusAction);
    	jbRegex.addActionListener(regexAction);
    	jbRegex.setToolTipText("Regular Expression Reference");
        jpHead.setDebugGraphicsOptions(0);
        jpHead.setLayout(gridBagLayout1);
        jspViewer.setBorder(BorderFactory.createLoweredBevelBorder());
        jpViewer.setLayout(borderLayout2);
    	jtfSearch.setBorder(BorderFactory.createLoweredBevelBorder());
        jtfSearch.setToolTipText("Text to be searched");
        jtfSearch.setText("");
    	jlSearch.setText("Find : ");
        jpStatus.setLayout(borderLayout1);
        jlFilePath.setBorder(BorderFactory.createLoweredBevelBorder());
        jlFilePath.setText("filePath");
        jlFileSize.setBorder(BorderFactory.createLoweredBevelBorder());
        jlFileSize.setText("fileSize : 1024");
        jtaViewer.setEditable(false);
        jcbWrap.setToolTipText("Word Wrap");
        jcbWrap.setText("Word Wrap");
        jcbWrap.addActionListener(wrapAction);

    	addWindowListener(thisAction);
    
        this.getContentPane().add(jpHead,  BorderLayout.NORTH);
        jpHead.add(jtfSearch,          new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 3, 5, 25), 253, 6));
        jpHead.add(jbSearch,                    new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -17, 0, 0), 0, 0));
        jpHead.add(jlSearch,                     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 47, 0, 3), 0, 10));
    	jpHead.add(jcbWrap,                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 11, 0, 17), 0, 0));
        jpHead.add(jbRegex,      new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 8, 0, 13), 0, 0));

        this.getContentPane().add(jpViewer, BorderLayout.CENTER);
        jpViewer.add(jspViewer ,BorderLayout.CENTER);
        jspViewer.getViewport().add(jtaViewer, null);
        this.getContentPane().add(jpStatus, BorderLayout.SOUTH);
        jpStatus.add(jlFilePath, BorderLayout.CENTER);
        jpStatus.add(jlFileSize, BorderLayout.EAST);
    	
        VltLookAndFeel.addKeyActionMapping(jspViewer, KeyEvent.VK_ESCAPE, escAction, "CANCEL");
        VltLookAndFeel.addKeyActionMapping(jtfSearch, KeyEvent.VK_ENTER, searchAction, "ENTER");

        // Closing the frame disposes it; the window listener added above runs destroy on the same
        // close.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * searchAction is non-null only until destroy runs, so it tells whether cleanup still has to
     * happen when the object is collected.
     */
    protected void finalize() throws Throwable
    {
        if (searchAction != null)
            destroy();
        super.finalize();
    }

	/**
	 * Takes a line number counted from 1, as the parsed rows hold them, while getLineStartOffset
	 * takes a zero-based index. A value above the line count becomes the last line, so with 10
	 * lines a request for 15 becomes 10, and a value of zero or below becomes 1.
	 */
	public void toLine(int line)
	{
		try
		{
			if (line > jtaViewer.getLineCount())
				line = jtaViewer.getLineCount();
			else if (line <= 0)
				line = 1;

			int offset = jtaViewer.getLineStartOffset(line-1);

			jtaViewer.select(offset,offset);
		}
		catch (BadLocationException eBL)
		{
			jtaViewer.select(1,1);
		}
	}

	/**
	 * After this method runs, the widgets, the matcher and the action fields are null, so no other
	 * method of the viewer may be called again. Both the window adapter and finalize call it.
	 */
	public void destroy()
    {
		if (mainPanel != null)
		{
			// The main panel keys viewers by path, so unregistering is skipped when the path was
			// never set.
			if (filePath != null && filePath.length() > 0)
				mainPanel.removeFileViewer(filePath);
			mainPanel = null;
		}

    	jbSearch.removeActionListener(searchAction);
    	jbRegex.removeActionListener(regexAction);
        jbRegex.removeFocusListener(jbRegexFocusAction);
    	jcbWrap.removeActionListener(wrapAction);
    	removeWindowListener(thisAction);

        // The key bindings are removed by the same key codes and names used when they were added
        // in jbInit.
        VltLookAndFeel.removeKeyActionMapping(jspViewer,KeyEvent.VK_ESCAPE, "CANCEL");
        VltLookAndFeel.removeKeyActionMapping(jtfSearch, KeyEvent.VK_ENTER, "ENTER");

    	searchAction = null;
    	wrapAction = null;
        thisAction = null;
        escAction = null;
        jbRegexFocusAction = null;
    	
    	if (matcher != null)
    	{
    		matcher.destroy();
    		matcher = null;
    	}
    	
        jpHead = null;
        jpViewer = null;
        jpStatus = null;
        jtfSearch = null;
    	jbSearch = null;
    	jspViewer = null;
    	jtaViewer = null;
        borderLayout2 = null;
    	jlSearch = null;
        gridBagLayout1 = null;
    	jlFileSize = null;
        borderLayout1 = null;
    	currentPattern = null;
    	jcbWrap = null;
        jlFilePath = null;
        filePath = null;
        
        System.gc();
    }
}
