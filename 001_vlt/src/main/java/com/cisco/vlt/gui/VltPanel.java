/*
 * Parses one set of log files into rows and shows them in a table, with the selected row
 * translated into an HTML pane below it. addFiles records the new files in config and calls run,
 * which has MainParser append rows to dataVector, the full parsed set. msgsModel holds whatever
 * rows are on view. The filter methods swap a subset of dataVector into msgsModel. Translation,
 * find, save and the file viewer then read rows from the model's current data, so table row
 * indices always refer to the current view. After parsing, run hands the panel (or null on
 * failure) to mainPanel. destroy breaks the links to dialogs, listeners and data.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.filter.VltFilter;
import com.cisco.vlt.filter.VltFilterType;
import com.cisco.vlt.parser.MainParser;
import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.trans.ITrans;
import com.cisco.vlt.trans.TransH245;
import com.cisco.vlt.trans.TransJTAPI;
import com.cisco.vlt.trans.TransMGCP;
import com.cisco.vlt.trans.TransQ931H225;
import com.cisco.vlt.trans.TransSCCP;
import com.cisco.vlt.trans.TransSIP;
import com.cisco.vlt.utils.VltDebug;
import com.cisco.vlt.utils.VltMatcher;
import com.cisco.vlt.utils.VltTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Main panel controlling one input file(s) history.
 */

public class VltPanel extends JPanel implements Runnable {
    
    private JFrame frame		= null;
    private String panelName	= null;
    private VltConfig config 	= new VltConfig ();
    private VltMatcher matcher	= null;
    
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSplitPane jSplitPane_Main = new JSplitPane();
    private JPanel jPanel_List = new JPanel();
    private JPanel jPanel_Trans = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Overrides copy so the clipboard receives the selection as passed through htmlStringPurify
     * with the true flag, rather than the text as Swing would copy it.
     */
    private JEditorPane jEditorPane_Trans = new JEditorPane () {
        /**
         * Override copy() of javax.swing.text.JTextComponent
         * to re-map clipboard content.
         */
        public void copy() {
            // getSelectedText gives null when nothing is selected, and the null check below then
            // leaves the clipboard unchanged.
            String str = VltTool.htmlStringPurify (getSelectedText (), true);
            
            if ( str != null ) {
                VltDebug.log ( VltDebug.T_DEBUG, "Copy event triggered in VltPanel" );

                StringSelection ssCurrent = new StringSelection ( str );
                // The same StringSelection is passed as both contents and owner.
                Toolkit.getDefaultToolkit ().getSystemClipboard ().setContents ( ssCurrent, ssCurrent );
        	    ssCurrent = null;
                str = null;
            }
        }    
    };
    
    /**
     * These two buttons have package access, unlike the detail button, so other classes in the
     * package can read or set them.
     */
    JRadioButton jRadioButton_Raw 		= new JRadioButton();
    JRadioButton jRadioButton_Simple	= new JRadioButton();
    private JRadioButton jRadioButton_Detail	= new JRadioButton();
    private ButtonGroup buttonGroup_Trans 		= new ButtonGroup();
    private Border border1;	// Line border of the "Messages Translation" title
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;
    private JScrollPane jScrollPane2 = new JScrollPane();
    private JTable jTable_Messages = new JTable();
    private Insets toolbarInsets = new Insets(1, 1, 1, 1);
    
    private VltMainPanel mainPanel 	= null;
    
    /**
     * Set by addFiles to the number of files config accepted, and read by run to decide whether to
     * parse. A value of 0 means nothing new to parse.
     */
    private int newFileCount	= 0;
    /**
     * True until the first run that adds rows. While it holds, a failed parse or an empty result
     * destroys the panel instead of keeping it.
     */
    private boolean firstTime	= true;
    private boolean parsing		= false;
    /**
     * destroy and joinThread only check this reference for a thread to stop. addFiles calls run
     * directly on the caller's thread.
     */
    private Thread tParsing		= null;
    
    private VltMsgsModel msgsModel	= new VltMsgsModel ();
    /**
     * newPattern is the last text entered in the find dialog. currentPattern is its purified form,
     * which the matcher was last built with.
     */
    private String newPattern		= null;
    private String currentPattern	= null;
    
    // Indicates that user searched a different pattern
    // from the last one so that text in jEditorPane_Trans
    // needs to be re-fetched
    private boolean transRefreshed	= true;
    
    private VltPopupMenu popupMenu	= null;
    private VltListCallRefsDialog listCallRefsDialog	= null;
    private VltFindDialog findDialog 	= null;
    private JToolBar toolbarTrans 		= new JToolBar ();
    private VltToolBar toolbarTop 		= null;
    private VltAdvancedFilterDialog filterDialog	= null;
    
    // Cell renderer for all message columns
    private VltTableRenderer vTR = new VltTableRenderer ();
    
    private VltStatusBar statusBar	= null;
    private String filePath			= null;
    /**
     * Count of rows in the current view, pushed to the status bar.
     */
    private int entryNumber			= 0;
    private VltFilter filter 		= null;
    /**
     * Every row parsed in this panel, across all addFiles calls. It starts with room for 500
     * elements and grows by 200. Filters read from it but never shrink it.
     */
    private Vector dataVector		= new Vector (500, 200);
    
    /**
     * Action listeners
     */
    private VltPanel_jRadioButton_Simple_actionAdapter action_jRadioButton_Simple 
    		= new VltPanel_jRadioButton_Simple_actionAdapter (this);
    private VltPanel_jRadioButton_Detail_actionAdapter action_jRadioButton_Detail
    		= new VltPanel_jRadioButton_Detail_actionAdapter (this);
    private VltPanel_jRadioButton_Raw_actionAdapter action_jRadioButton_Raw
    		= new VltPanel_jRadioButton_Raw_actionAdapter (this);
    private VltPanel_jScrollPane2_mouseAdapter mouse_jScrollPane2
    		= new VltPanel_jScrollPane2_mouseAdapter (this);
    private TableHeader_mouseAdapter mouse_TableHeader
    		= new TableHeader_mouseAdapter (this);
    
    /**
     * Font level passed to the translators when a row is shown in the pane. Saving uses level 0
     * instead.
     */
    private int fontSizeLevel = 1;
    private ListSelectionModel rsm   = null;
    private VltSelectionListener vsl = new VltSelectionListener (this);
        
    /**
     * Translators are static and shared by every panel, which is why getMsgString is synchronized.
     */
    private static ITrans transJTAPI 	= new TransJTAPI ();
    private static ITrans transH245		= new TransH245 ();
    private static ITrans transMGCP		= new TransMGCP ();
    private static ITrans transSCCP		= new TransSCCP ();
    private static ITrans transQ931H225	= new TransQ931H225 ();
    private static ITrans transSIP		= new TransSIP ();
    
    private JPanel jpBottom = new JPanel();
    private VltProgressDialog progressDialog = null;
    
    /**
     * destroy sets popupMenu to null, so the check below only destroys panels that were not
     * already destroyed, and destroy is never run twice through this path.
     */
    protected void finalize ()
        throws Throwable 
    {
       	if ( popupMenu != null ) {
       		destroy ();
       	}
        
        super.finalize ();
    }
	
	/**
	 *	Wait for the parsing thread to finish
	 */
	private void joinThread ( long ms ) {
		
		// join waits at most ms milliseconds, and 0 means wait without limit. A negative value
		// throws IllegalArgumentException, and an interrupt throws InterruptedException. Either
		// way the reference is dropped rather than retried.
		if ( tParsing != null ) {
	    	try {
	    		tParsing.join (ms);
	    	}
    		catch ( IllegalArgumentException eIAE ) {
    			tParsing = null;
    		}
    		catch ( InterruptedException eIE ) {
    			tParsing = null;
    		}
		}
	}
    
    /**
     * Release system resources explicitly
     */
    public void destroy () {
    	// The parsing thread is interrupted and given 10 ms before its reference is dropped, so it
    	// is no longer tied to this panel before the fields it might use are cleared.
    	if ( tParsing != null && tParsing.isAlive () ) {
    		tParsing.interrupt ();
    		joinThread ( 10 );
    	}
    	tParsing = null;
    	
    	// Listeners are removed from the components before the adapters are nulled, so no event
    	// reaches an adapter that points at a cleared panel. The dialogs, popup menu and config
    	// are assumed to be non-null here, which holds once jbInit has run.
    	popupMenu.destroy ();
    	popupMenu = null;
    	filterDialog.destroy ();
    	filterDialog = null;
    	config.destroy ();
    	config = null;
    	statusBar = null;
    	progressDialog = null;
    	
    	jRadioButton_Simple.removeActionListener ( action_jRadioButton_Simple );
    	action_jRadioButton_Simple = null;
    	
    	jRadioButton_Detail.removeActionListener ( action_jRadioButton_Detail );
    	action_jRadioButton_Detail = null;

    	jRadioButton_Raw.removeActionListener ( action_jRadioButton_Raw );
    	action_jRadioButton_Raw = null;

    	// The mouse adapter was added to both the table and its scroll pane in jbInit, so it is
    	// removed from both.
    	jTable_Messages.removeMouseListener ( mouse_jScrollPane2 );
		jScrollPane2.removeMouseListener ( mouse_jScrollPane2 );
    	mouse_jScrollPane2 = null;

    	jTable_Messages.getTableHeader ().removeMouseListener ( mouse_TableHeader );
    	mouse_TableHeader = null;
    	
    	if ( rsm != null ) {
    		rsm.removeListSelectionListener ( vsl );
    	}
    	vsl = null;
    	
    	if ( matcher != null ) {
    		matcher.destroy ();
    		matcher = null;
    	}
    	panelName = null;
    	
    	jTable_Messages.removeAll ();
    	
    	jTable_Messages = null;
    	msgsModel = null;
    	listCallRefsDialog.destroy ();
    	listCallRefsDialog = null;
    	findDialog.destroy ();
    	findDialog = null;
    	toolbarTrans.removeAll ();
    	toolbarTrans = null;
    	filter = null;
    	dataVector.removeAllElements ();
    	dataVector = null;
    	
    	toolbarTop.destroy ();
    	toolbarTop = null;
    	
    	jEditorPane_Trans.removeNotify ();
    	jEditorPane_Trans = null;
    	
    	// After removeAll and removeNotify the panel no longer holds its child components or its
    	// native peer. The garbage collector is then asked to reclaim the cleared data.
    	removeAll ();
    	removeNotify ();
    	
    	System.gc (); 
    }    

    /**
     * Construct the panel
     */

    public VltPanel () 
    {	
    }
    
    /**
     * Builds the components, sets the message model and applies the column widths. The selection
     * listener is attached afterwards, so it exists even if jbInit threw part way and only printed
     * its exception.
     */
    public VltPanel ( JFrame root, VltMainPanel panel ) 
    {
    	mainPanel = panel;
        frame = root;
        try {
            jbInit();
            jTable_Messages.setModel ( msgsModel );
            setTableWidth ();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        
        rsm = jTable_Messages.getSelectionModel ();
        if ( rsm != null ) {
        	rsm.addListSelectionListener ( vsl );
        }
    }
    /**
     * Component initialization
     */

    void jbInit() throws Exception {
        // Lays out a vertical split: the message table on top, and the translation pane with its
        // Raw/Simple/Detailed toolbar below. The order of the later steps matters: filter and
        // msgsModel read config's filter type, and updateToolBar needs toolbarTop, created just
        // above it.
        border1 = BorderFactory.createLineBorder(Color.black,2 );	
        titledBorder1 = new TitledBorder(border1,"Messages Translation");
        titledBorder2 =
        new TitledBorder ( BorderFactory.createLineBorder(Color.black,2),"Messages" );
        this.setLayout(borderLayout1);
        
        jSplitPane_Main.setOrientation ( JSplitPane.VERTICAL_SPLIT );
        
        jPanel_List.setBorder(titledBorder2);
        jPanel_List.setDebugGraphicsOptions(0);
        jPanel_List.setPreferredSize(new Dimension(466, 160));
        jPanel_List.setLayout(borderLayout2);

        jPanel_Trans.setBorder(titledBorder1);
        jPanel_Trans.setLayout(borderLayout3);
        jPanel_Trans.setPreferredSize(new Dimension(466, 200));
        
        jRadioButton_Raw.setToolTipText("Raw Message");
        jRadioButton_Raw.setMargin(toolbarInsets);
        jRadioButton_Raw.setText("Raw");
        jRadioButton_Raw.addActionListener(action_jRadioButton_Raw);

        jEditorPane_Trans.setEditable(false);
        // The pane holds HTML produced by the translators, which is why copy, find and save all
        // pass the text through htmlStringPurify.
        jEditorPane_Trans.setContentType ( "text/html" );
        
        // Unregister Ctrl+V key from keyboard
        jEditorPane_Trans.getKeymap ().removeKeyStrokeBinding 
        		( KeyStroke.getKeyStroke ( KeyEvent.VK_V,  InputEvent.CTRL_MASK ) );

        jRadioButton_Simple.setToolTipText("Simple Translations");
        // Simple starts selected, so transMsg() without arguments translates in simple form until
        // the user picks another button.
        jRadioButton_Simple.setSelected(true);
        jRadioButton_Simple.setMargin(toolbarInsets);
        jRadioButton_Simple.setText("Simple");
        jRadioButton_Simple.addActionListener(action_jRadioButton_Simple);
        
        jRadioButton_Detail.setToolTipText("Detailed Translations");
        jRadioButton_Detail.setMargin(toolbarInsets);
        jRadioButton_Detail.setText("Detailed");
        jRadioButton_Detail.addActionListener(action_jRadioButton_Detail);
        
        jTable_Messages.setAutoCreateColumnsFromModel(true);
        // With auto resize off, each column keeps its own preferred width and the table scrolls
        // horizontally. A width of 0 then hides a column (see setColumnSelected).
        jTable_Messages.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable_Messages.addMouseListener(mouse_jScrollPane2);
        jTable_Messages.getTableHeader ().addMouseListener ( mouse_TableHeader );
        
        // The adapter is also on the scroll pane, so clicks on the empty area below the last row
        // still reach jScrollPane2_mouseClicked.
        jScrollPane2.addMouseListener(mouse_jScrollPane2);

        jpBottom.setMinimumSize ( new Dimension ( 3, 3 ) );
        jpBottom.setPreferredSize ( new Dimension ( 3, 3 ) );        

        this.add(jSplitPane_Main, java.awt.BorderLayout.CENTER);
        this.add(jpBottom, java.awt.BorderLayout.SOUTH);
        
        jSplitPane_Main.add ( jPanel_List, JSplitPane.TOP );
        jPanel_List.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jTable_Messages, null);
        jSplitPane_Main.add ( jPanel_Trans, JSplitPane.BOTTOM );
        jPanel_Trans.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        buttonGroup_Trans.add(jRadioButton_Raw);
        buttonGroup_Trans.add(jRadioButton_Simple);
        buttonGroup_Trans.add(jRadioButton_Detail);
        jPanel_Trans.add(toolbarTrans, java.awt.BorderLayout.NORTH);
        toolbarTrans.setFloatable(false);
        toolbarTrans.setBorder ( BorderFactory.createEtchedBorder () );
        
        // Translation type group buttons
        toolbarTrans.addSeparator ();
        toolbarTrans.add ( jRadioButton_Raw, null );
        toolbarTrans.addSeparator ();
        toolbarTrans.add ( jRadioButton_Simple, null );
        toolbarTrans.addSeparator ();
        toolbarTrans.add ( jRadioButton_Detail, null );
        jScrollPane1.getViewport().add(jEditorPane_Trans, null);

        // Column reordering is disabled. Header clicks map view position to model index, and fixed
        // columns keep that mapping simple.
        jTable_Messages.getTableHeader ().setReorderingAllowed ( false );
        
        popupMenu = new VltPopupMenu ( this );
        toolbarTop = new VltToolBar ( this );
        
        filterDialog = new VltAdvancedFilterDialog (
        		frame, 
        		"Advanced Filter - Show only messages related to filter condition(s)", 
        		true,
        		this	// Reverse mapping - Dialog point back to parent panel
        	);
        
        findDialog = new VltFindDialog
        ( 
        	frame, 
        	"Find Text", 
        	true
        );
        listCallRefsDialog = new VltListCallRefsDialog 
        (
        	frame, 
        	"Call References - Show only messages related to highlighted CallRef(s)", 
        	true,
        	this	// Reverse mapping - Dialog point back to parent panel
        );    
        
        filter = new VltFilter ( config.getFilterType (), true );
        // Entry 9 of the config selection is turned on here for a new panel. run turns it off
        // again when it shows unfiltered data, logging "Uncheck ExcludeKeepalive".
        config.setSelected ( VltConfig.KEEPALIVE, true );
        msgsModel.setFilterType ( config.getFilterType () );
        updateToolBar ();
        // The matcher starts empty. findAgain later sets its pattern and text.
        matcher = new VltMatcher ( null, null );
    }

    /**
     * Refreshes the look of the toolbar, dialogs, popup and status bar. It then sets the row
     * height to the font size plus 4 pixels, so size 12 gives 16-pixel rows. A negative size
     * leaves the row height alone.
     */
    public void setLookAndFeel ( int fontSize ) {
        VltLookAndFeel.update 	( toolbarTop  	 );
        VltLookAndFeel.update 	( filterDialog   );
        VltLookAndFeel.update 	( popupMenu		 );
        if ( statusBar != null ) {
        	VltLookAndFeel.update 	( statusBar		 );
        }
        VltLookAndFeel.update 	( listCallRefsDialog );
        VltLookAndFeel.update 	( findDialog     );
        
        // Extra space beween lines
        if ( fontSize >= 0 ) {
            jTable_Messages.setRowHeight ( fontSize + 4 );
        }
    }
    
    public void setTableRowHeight ( int size ) {
        jTable_Messages.setRowHeight ( size );
    }
    
    /**
     * Gives every column its model width, a minimum of 0 so it can later be hidden, and the shared
     * renderer.
     */
    private void setTableWidth () {
        TableColumn column = null;
        int columnCount = jTable_Messages.getColumnModel ().getColumnCount ();
        for ( int i = 0; i < columnCount; i++ ) {
            column = jTable_Messages.getColumnModel ().getColumn (i);
            column.setPreferredWidth ( msgsModel.getColumnWidth (i) );
            column.setMinWidth (0);
            column.setCellRenderer ( vTR );
        }
        column = null;
    }
    
    /**
     * Opens the advanced filter dialog for the current selection. When the table is empty,
     * getSelectedRows gives null and nothing is shown.
     */
    public void runAdvancedFilter () {
    	VltMsgsModel tableModel = null;
    	int[] selectedRows = getSelectedRows ();
    	
    	if ( selectedRows != null ) {
	        tableModel = (VltMsgsModel)jTable_Messages.getModel ();
	        setDialogDefault ( filterDialog );
	        filterDialog.show ( selectedRows, tableModel );
    	}
    	tableModel = null;
    }
    
    public VltToolBar getToolBar () {
    	return toolbarTop;
    }
    
    /**
     * Mirrors the filter state on the top toolbar: the keep-alive flag, the search flag and
     * element 10 of the filter strings. It is skipped after destroy, when config is null.
     */
    public void updateToolBar () {
        VltFilterType fType = null;
    	if ( config != null ) {
        	fType = config.getFilterType ();
            toolbarTop.update 
            (
            	fType.getKeepAlive (), 
            	fType.getSearch (), 
            	fType.getFilterStr ()[VltConfig.SEARCH] 
            );
            fType = null;
    	}
    }
    
    /**
     * Copy the object reference
     */
    public void setProgressDialog ( VltProgressDialog pd ) {
    	progressDialog = pd;
    }

    public void setStatusBar ( VltStatusBar sb ) {
    	statusBar = sb;
    }
    
    /**
     * Shows a file count of 1 when config is gone, then the current file path and row count.
     */
    public void updateStatus () {
    	if ( statusBar != null ) {
    		if ( config != null ) {
    			statusBar.setFileCount 
    			( 
    				config.fileCount ()
    			);
    		}
    		else {
    			statusBar.setFileCount ( 1 );
    		}
    		statusBar.setFilePath ( filePath );
	    	statusBar.setMsgEntries ( entryNumber );
    	}
    }
    
    /**
     * The popup opens on the list panel when the click lies outside the table's current size, for
     * example below the last row of a short table, and on the table otherwise. It opens only if
     * the event is a popup trigger on this platform.
     */
    void jScrollPane2_mouseClicked ( MouseEvent e ) {
    	int x = 0;
    	int y = 0;
    	Dimension d = null;
        if ( e.isPopupTrigger () ) {
        	x = e.getX ();
        	y = e.getY ();
        	d = jTable_Messages.getSize ();
            if ( d.getWidth () < x || d.getHeight () < y ) {
            	popupMenu.show ( jPanel_List, x, y );              	
            }
            else {
            	popupMenu.show ( jTable_Messages, x, y );              	
            }
            d = null;
        }
    }
    
    /**
     * Launch the parent's file viewer
     */
    public void openSelected () {
    	// Opens one file viewer per distinct file among the selected rows. Nothing happens when no
    	// files were added or there is no main panel.
    	Vector tableDB	= null;
    	int row[] 		= null;
    	int i			= -1;
    	Hashtable hashFile = null;
    	
    	if ( config.fileCount () > 0 && mainPanel != null ) {
	    	tableDB = msgsModel.getData ();
	    	row = getSelectedRows ();
	    	if ( row != null ) {
	    		hashFile = new Hashtable ();
		    	
		    	String fileName 	= null;
		    	MsgRow msgAtRow		= null;
		    	// Selected rows come in ascending order and only the first row seen for each file
		    	// name is kept. Selecting rows 3, 7 and 9, where 3 and 9 come from a.log, opens
		    	// a.log at row 3's line and the file of row 7 at its own line.
		    	for ( i = 0; i < row.length; i++ ) {
		    		msgAtRow = (MsgRow)tableDB.get ( row[i] );
		    		fileName = config.getFileName ( msgAtRow.getFileIndex () );
		    		
		    		if ( fileName != null && hashFile.get ( fileName ) == null ) {
		    			hashFile.put ( fileName, msgAtRow );
		    		}
		    	}
		    	
		    	// Open one viewer per file, at its first selected line
		    	Enumeration e = hashFile.elements ();
		    	while ( e.hasMoreElements () ) {
		    		msgAtRow = (MsgRow)(e.nextElement ());
		    		fileName = config.getFileName ( msgAtRow.getFileIndex () );
		    		mainPanel.openFileViewer ( fileName, msgAtRow.getLineNo () );
		    		// Each entry is removed once its viewer is opened.
		    		hashFile.remove ( fileName );
		    	}
		    	e = null;
		    	row = null;
		    	msgAtRow = null;
		    	hashFile = null;
		    	fileName = null;
	    	}
	    	tableDB = null;
    	}
    }
    
    public String getPanelName () {
    	return panelName;
    }
    
    public boolean isParsing () {
    	return parsing;
    }
    
    /**
     * Indicates this panel is parsing data now
     */
    public void setIsParsing ( boolean b ) {
        // While parsing, the top toolbar and both scroll panes are hidden, so the user cannot act
        // on half-built data. The radio handlers also check the parsing flag.
        parsing = b;
        toolbarTop.setVisible ( !b );
        jScrollPane1.setVisible ( !b );
        jScrollPane2.setVisible ( !b );
    }
    
    /**
     * Returns the text typed into the input dialog, prefilled with orig, or null if the user
     * cancels.
     */
    public String getKeyword ( String orig ) {
        return JOptionPane.showInputDialog ( 
        		frame, 
        		"Keyword text : ", 
        		orig 
        	);
    }
    
    /**
     * Run does not allow any args
     */
    @SuppressWarnings("null")
	public void run () {
        
    	// ret stays null unless this run is the panel's first to add rows. The finally block
    	// passes it to mainPanel, so mainPanel gets null for a failed or empty first load and also
    	// for a later add.
    	VltPanel ret		= null;
    	boolean outOfMemory		= false;
    	int dataSizeOrig		= 0;
    	int parsedNum			= 0;
    	
        if ( dataVector != null ) {
            // The size before parsing is kept so the code can tell whether this call added any
            // rows.
            dataSizeOrig = dataVector.size ();
            VltDebug.log ( VltDebug.T_INFO, dataSizeOrig + " entries before parsing." );
        }
    	try {
            if ( newFileCount > 0 ) {
                setIsParsing ( true );
                
                MainParser mParser = null;
                try {
                    mParser	= new MainParser ();
                    parsedNum = mParser.parseFiles ( dataVector, config, newFileCount, progressDialog );
                    
                    // A result of -2 clears the parsing state and returns, and also makes the
                    // finally block skip addVltPanel; a panel that shows data keeps its progress
                    // dialog for later adds. Any other count smaller than the number of new files
                    // means some files were not parsed, which is marked as out of memory.
                    if ( parsedNum == VltConfig.PARSE_ABORT_FLAG ) {
                    	newFileCount = 0;
                    	if ( firstTime ) {
                    		progressDialog = null;
                    	}
                    	setIsParsing ( false );
                    	return;
                    }
                    // Not all new files can be parsed
                    else if ( parsedNum < newFileCount ) {
                    	outOfMemory = true;
                    }
                    
                    // New rows go to the call-reference dialog first. execFilter(1) then applies
                    // the advanced filter to the whole dataVector. If it does not install a
                    // filtered view, the full data is shown instead, the pane is cleared and
                    // selection entry 9 is switched off.
                    if ( dataVector != null && dataVector.size () > dataSizeOrig ) {
                        listCallRefsDialog.addData ( dataVector );
                        
                        if ( !execFilter ( 1 ) ) {
	                        msgsModel.setTableDB ( dataVector );
	                        repaintTableHeader ();
	                        entryNumber = dataVector.size ();
	                        if ( statusBar != null ) {
	                        	statusBar.setMsgEntries ( entryNumber );
	                        }
	                        jEditorPane_Trans.setText ( "" );
	                        
	                        config.setSelected ( VltConfig.KEEPALIVE, false );
	                        updateToolBar ();
	                        VltDebug.log ( VltDebug.T_INFO, "Uncheck ExcludeKeepalive" );
                        }
                    }
                }
                catch ( OutOfMemoryError eOOM ) {
                	// On memory or parser failure the parsing state is cleared, and the panel is
                	// destroyed only if it never showed data. Even after an early return, the
                	// finally block still calls addVltPanel with ret, which is null here.
                	outOfMemory = true;
                	setIsParsing ( false );
                	VltDebug.dialogOutOfMemory ( "No more memory for new files.", true );
                    if ( firstTime ) { 
                        destroy ();
                    }
                    return;
                }
                catch ( Exception e ) {
                    e.printStackTrace ();
                    setIsParsing ( false );
                    JOptionPane.showMessageDialog 
                    ( 
                    	frame, 
                    	"Internal parsing error.\nOperation was cancelled.", 
                    	"Internal error", 
                    	JOptionPane.ERROR_MESSAGE 
                    );
                    if ( firstTime ) { 
                        destroy ();
                    }
                    return;
                }	
                mParser = null;
                setIsParsing ( false );
            }
            VltDebug.log ( VltDebug.T_INFO, dataVector.size () + " entries after parsing." );
            
            if ( statusBar != null ) { 
                statusBar.setFileCount ( config.fileCount () );
            }
            
            // Success ends here. ret is set only the first time, so a later addFiles on the same
            // panel does not register it again.
            if ( dataVector.size () > dataSizeOrig ) {
                if ( firstTime ) { 
                    ret = this;    
                    firstTime = false; 
                }
                VltTool.audioDoneParsing ();
                return;
            }
            
            // Rows were not added. The message is suppressed when the shortfall was already
            // reported as lack of memory.
            if ( !outOfMemory ) {
            	JOptionPane.showMessageDialog 
            	( 
            		frame, 
            		"No log messages in selected file(s).", 
            		"No log found", 
            		JOptionPane.ERROR_MESSAGE 
            	);
            }
            if ( firstTime ) { 
                destroy ();
            }
        }
        catch ( Exception e ) {
        	VltDebug.log ( VltDebug.T_DEBUG, "This is an unexpected exception." );
            e.printStackTrace ();
        }
        finally {
        	if ( parsedNum != VltConfig.PARSE_ABORT_FLAG && mainPanel != null ) {
        		mainPanel.addVltPanel ( ret );
        	}
        }
    }
    
    /**
     * Hands the files to config, which returns how many are new. The first accepted file's name
     * becomes the panel name, and run is called directly on this thread.
     */
    public void addFiles ( Vector files ) 
    	throws OutOfMemoryError 
    {	
    	String message = null;
    	if ( config != null && files != null ) {
	        int totalFileCount = files.size ();
	        if ( totalFileCount > 0 ) {
	        	newFileCount = config.addFiles ( files );
		        if ( newFileCount > 0 ) {
		        	if ( panelName == null ) {
		        		panelName = new String ( ((File)files.get(0)).getName () );
		        	}
		        	run ();
		        }
	        }
	        else {
	        	newFileCount = 0;
	        }
	        
	        // Runs when config accepted no file and VltConfig.PARSE_ABORT is not set. A
	        // never-loaded panel is destroyed and mainPanel gets null, while an existing panel
	        // only shows the message.
	        if ( newFileCount <= 0 && !VltConfig.PARSE_ABORT ) {
	        	if ( firstTime ) {
	        		message = "Files were not found.";
	        		destroy ();
	        	}
	        	else {
	        		message = "Files were not found, or have been opened in this panel.";
	        	}
	        	JOptionPane.showMessageDialog 
	        	( 
	        		frame, 
	        		message, 
	        		"No log files were parsed", 
	        		JOptionPane.ERROR_MESSAGE 
	        	);
	        	message = null;
	        	if ( mainPanel != null ) {
	        		mainPanel.addVltPanel ( null );
	        	}
	        }
    	}
    }
    
    /**
     * Places the dialog at one ninth of the panel's width and one twelfth of its height from the
     * panel's top left on screen. A 900 by 600 panel at (100, 50) puts the dialog at (200, 100).
     * getLocationOnScreen throws IllegalComponentStateException when the panel is not showing; the
     * exception is printed and the dialog keeps its old position.
     */
    private void setDialogDefault ( JDialog dialog ) {
        try {
            Dimension panelSize = this.getSize ();
            Point loc			= this.getLocationOnScreen ();
            
            dialog.setLocation 
            ( 
            	panelSize.width / 9 	+ loc.x,
            	panelSize.height / 12  	+ loc.y 
            );
             
            dialog.setModal ( true );
            dialog.pack ();
        }
        catch ( IllegalComponentStateException eICS ) {
        	eICS.printStackTrace ();
        }
    }
    
    /**
     * Save Translated data of Raw/Simple/Detailed format
     */
    public void saveTrans ( File file ) {
        // Saves the rows currently in the table, not the whole dataVector, in the form chosen by
        // the radio buttons: 0 raw, 2 detailed, 1 simple when neither of those is selected. A
        // save that fails is reported in an error dialog.
        VltMsgsModel model 	= null;
        int type			= 0;
        
        if ( file != null ) {
            model = (VltMsgsModel) jTable_Messages.getModel ();
            if ( model != null ) {
                Vector data = model.getData ();
                model = null;
                
                if ( jRadioButton_Raw.isSelected () ) {
                    type = 0;
                }
                else if ( jRadioButton_Detail.isSelected () ) {
                    type = 2;
                }
                else {
                    type = 1;
                }
                
                if ( !saveTranslated ( file.getPath (), data, type ) ) {
                    JOptionPane.showMessageDialog 
                    ( 
                    	frame, 
                    	"Translations could not be saved to " + file.getPath () + ".", 
                    	"Save error", 
                    	JOptionPane.ERROR_MESSAGE 
                    );
                }
            }
            model = null;
        }
    }
    
    /**
     * Find next match, only needed when text changes
     */
    public boolean findAgain () {
        // Each call selects the next match of the last find pattern in the translation pane. After
        // the last match it resets the matcher and shows an end-of-message notice, so the next
        // call starts from the top.
        Document doc = null;
        int line 	= -1;
        int offset	= -1;
        if ( newPattern != null && newPattern.length () > 0 ) {
        	jEditorPane_Trans.requestFocus ();
        	
            // The matcher text is rebuilt when the pattern changes or when transMsg put new text
            // in the pane. Otherwise find continues from the previous match.
            if ( currentPattern == null || newPattern.compareTo ( currentPattern ) != 0 ) {
                currentPattern = VltTool.htmlStringPurify ( new String ( newPattern ), false );
                transRefreshed = true;
            }
            
            if ( transRefreshed ) {
                try {
                    doc = jEditorPane_Trans.getDocument ();
                    // The pane's plain text is purified the same way copy does it, so matcher
                    // offsets refer to that text, not to the HTML.
                    matcher.set ( currentPattern, VltTool.htmlStringPurify ( doc.getText ( 0, doc.getLength () ), true ) );
                    doc = null;
                    transRefreshed = false;
                }
                catch ( BadLocationException eBL ) {
                    jEditorPane_Trans.updateUI ();
                    currentPattern = null;
                    doc = null;
                    return false;
                }
                catch ( PatternSyntaxException ePS ) {
                    VltDebug.dialogRegexError 
                    	( 
                    		ePS, 
                    		"Please read \"Regular Expression Reference\" in Help" 
                    	);
                    jEditorPane_Trans.updateUI ();
                    currentPattern = null;
                    doc = null;
                    return false;
                }
            }
            
            // Calibrate the new-line char
            if ( System.getProperty ( "os.name" ).indexOf ( "Win" ) != -1 ) {
                if ( matcher.find ( -1 ) ) {
                    line = matcher.line ();
                    if ( matcher.isLastLine () ) {
                        offset = line - 1;
                    }
                    else {
                        offset = line - 2;
                    }
                    jEditorPane_Trans.select ( matcher.start () - offset, matcher.end () - offset );
                }
                else {
                    jEditorPane_Trans.updateUI ();
                    matcher.reset ();
                    JOptionPane.showMessageDialog 
                    ( 
                    	frame, 
                    	"You have searched up to the end of the message", 
                    	"Message", 
                    	JOptionPane.PLAIN_MESSAGE 
                    );
                }
            }
            else {
                // Here both branches set offset to line minus 2, and the expression below adds
                // line minus 2 back. So the selection uses the matcher's start and end unchanged.
                if ( matcher.find ( -1 ) ) {
                    line = matcher.line ();
                    if ( matcher.isLastLine () ) {
                        offset = line - 2;
                    }
                    else {
                        offset = line - 2;
                    }
                    jEditorPane_Trans.select ( matcher.start () + ( line - 2 ) - offset , matcher.end () + ( line - 2 ) - offset );
                }
                else {
                    jEditorPane_Trans.updateUI ();
                    matcher.reset ();
                    JOptionPane.showMessageDialog 
                    ( 
                    	frame, 
                    	"You have searched up to the end of the message", 
                    	"Message", 
                    	JOptionPane.PLAIN_MESSAGE 
                    );
                }
            }
        }
        return false;
    }
    
    /**
     * Display Find dialog first, then search
     */
    public void find () {
        // The dialog is made modal by setDialogDefault, so showDialog returns only after the user
        // closes it. It is disposed after each use.
        setDialogDefault ( findDialog );
        
        findDialog.showDialog ();
        if ( !findDialog.isCanceled () ) {
        	newPattern = findDialog.getPattern ();
	        if ( newPattern != null ) {
	        	findAgain ();
	        }
        }
	    findDialog.dispose ();
    }
    
    /**
     * A list of Call Refs
     */
    public void listCallRefs () {
        // setVisible blocks because the dialog is modal. dispose runs when it closes.
        setDialogDefault ( listCallRefsDialog );
        listCallRefsDialog.setVisible ( true );
        listCallRefsDialog.dispose ();
    }
    
    /**
     * A column counts as selected when its preferred width is not 0. Indices outside the model's
     * columns give false.
     */
    public boolean isColumnSelected ( int column ) {
        if ( msgsModel != null && 
        	 				column >= 0 
        	              && 
        	 				column < msgsModel.getColumnCount () ) {
            if ( jTable_Messages.getColumnModel ().getColumn (column)
            				.getPreferredWidth () == 0 ) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Showing restores the width the model gives for the column. Hiding sets it to 0, which
     * setTableWidth allows through the 0 minimum width. Indices outside the model are ignored.
     */
    public void setColumnSelected ( int column, boolean select ) {
		if ( msgsModel != null && 
        				column >= 0 
        			&& 
        				column < msgsModel.getColumnCount () ) {
            if ( select ) {
                jTable_Messages.getColumnModel ().getColumn (column).setPreferredWidth ( msgsModel.getColumnWidth (column) );
            }
            else {
                jTable_Messages.getColumnModel ().getColumn (column).setPreferredWidth (0);
            }
        }
    }
    
    /**
     * Each button translates the last selected row in its own form, 0 raw, 1 simple or 2 detailed.
     * Clicks are ignored while a parse is running.
     */
    void jRadioButton_Raw_actionPerformed ( ActionEvent e ) {
        if ( parsing ) { return; }
        transMsg ( getLastMsg (), 0 );
    }
    
    void jRadioButton_Simple_actionPerformed ( ActionEvent e ) {
        if ( parsing ) { return; }
        transMsg ( getLastMsg (), 1 );
    }
    
    void jRadioButton_Detail_actionPerformed ( ActionEvent e ) {
        if ( parsing ) { return; }
        transMsg ( getLastMsg (), 2 );
    }
        
    /**
     * Get the last one from selected rows
     */
    public int getLastMsg () {
        int[] msgsIndex 	= getSelectedRows ();
        int ret 			= -1;
        if ( msgsIndex != null ) {
            int lastIndex = msgsIndex.length - 1;
            if ( lastIndex >= 0 ) {
                ret = msgsIndex[lastIndex];
            }
            msgsIndex = null;
        }
        return ret;
    }
    
    /**
     * When ModelTable changes, repaint the header Column names
     */
    @SuppressWarnings("static-access")
	public void repaintTableHeader () {
        TableColumn column		= null;
        TableColumnModel colModel = jTable_Messages.getColumnModel ();
        
        for ( int i = 0; i < colModel.getColumnCount (); i++ ) {
            column = colModel.getColumn (i);
            column.setHeaderValue ( msgsModel.getColumnName ( column.getModelIndex () ) );
        }
        jTable_Messages.getTableHeader ().repaint ();
    }
    
    /**
     * The parameter is passed negated to the main panel, popup menu and top toolbar.
     * setTableToDefault calls it with false to turn those items back on.
     */
    public void setMenuAndToolBarDisable ( boolean disable ) {
        if ( mainPanel != null ) {
        	mainPanel.setEnableWhenFilterBySelectedRows ( !disable );
        }
        popupMenu.setEnableWhenFilterBySelectedRows ( !disable );
        toolbarTop.setEnableWhenFilterBySelectedRows ( !disable );
    }
    
    
    /**
     * Replaces the table's view with a filtered subset and returns true, or returns false and
     * leaves the view unchanged. Type 0 is the header-click column filter, 1 the advanced filter
     * after parsing, 2 keeps only the selected rows, and 3 is the advanced filter from the dialog.
     * Types 0, 1 and 3 filter the full dataVector, while type 2 filters the current view.
     */
    public boolean execFilter ( int type ) {
    	String[] filterStr	= null;
    	int[][] sels		= null;
    	int[] selected		= null;
    	Vector tableView 	= null;
    	Vector vAll			= null;
    	VltMsgsModel tableModel	= null;
		
    	if ( VltDebug.isEnoughMemory () ) {
	    	tableModel = (VltMsgsModel)jTable_Messages.getModel ();
	        tableView 	= null;
	        filterStr 	= null;
	        // The selection is stored as line numbers and file indices before the view changes,
	        // because row indices differ between views and setHighlightRows needs stable keys.
	        selected	= getSelectedRows ();
	        sels		= getSelectedLineNumAndFileIndex ( selected, tableModel.getData () );
	        
	        try {
		        if ( type == 0 ) {
		            filterStr = filter.compileFilterString 
		            ( 
		            	selected, 
		            	tableModel
		            );
		            
		            tableView = filter.doFilter ( dataVector, filterStr );
		            // APPEND_FLAG is false after column and selected-row filters and true after
		            // advanced filters.
		            VltConfig.APPEND_FLAG = false;
		        }
		        else if ( type == 1 ) {
		        	VltConfig.APPEND_FLAG = true;
		            tableView = filter.doAdvFilter ( dataVector );
		            
		            // A null result from the advanced filter leaves the view as it is.
		            if ( tableView == null ) {
		                return false;
		            }
		        }
		        else if ( type == 2 ) {
		        	vAll = tableModel.getData ();
		        	tableView = filter.doFilterBySelectedRows ( selected, vAll );
		            vAll = null;
		            VltConfig.APPEND_FLAG = false;
		        }
		        else if ( type == 3 ) {
		        	tableView = filter.doAdvFilter ( dataVector );
		            
		            // The advanced filter can give null. Type 3 then returns false before
		            // APPEND_FLAG is touched.
		            if ( tableView == null ) {
		                return false;
		            }
		            
		            VltConfig.APPEND_FLAG = true;
		        }
	        }
	        catch ( OutOfMemoryError eOOM ) {
	        	VltDebug.dialogOutOfMemory ( "No more memory execute filter.", true );
	            tableModel = null;
	            return false;
	        }
	        finally {
	        	if ( filterStr != null ) {
		        	filterStr = null;
	        	}
	        	tableModel = null;
	        	vAll = null;
	        }
	        
	        // An empty result is rejected with a message, so the table never switches to zero rows
	        // through a filter. On success the first row that was selected before, if any, is
	        // reselected and scrolled to.
	        if ( tableView.size () != 0 ) {
	            msgsModel.setTableDB ( tableView );
	            entryNumber = tableView.size ();
	            if ( statusBar != null ) {
                	statusBar.setMsgEntries ( entryNumber );
	            }
	            
	            repaintTableHeader  ();
	            int firstIndex = setHighlightRows ( sels, tableView );
	            setScrollBarPosition ( firstIndex );
	            tableModel = null;
	            return true;
	        }
	        else {
	            JOptionPane.showMessageDialog 
	            ( 
	            	frame, 
	            	"Result is empty.\nFilter will not be performed.", 
	            	"Error", 
	            	JOptionPane.ERROR_MESSAGE 
	            );
	        }
    	}
    	else {
    		VltDebug.dialogOutOfMemory ( "Not enough memory for applying filters.", true );
    		return false;
    	}
        tableModel = null;
        return false;
    }
    
    /**
     * Shows the full parsed data again, selects the first row and turns the menu items again. It
     * does nothing if no rows were parsed.
     */
    public void setTableToDefault () {
        if ( dataVector.size () > 0 ) {
            msgsModel.setTableDB ( dataVector );
            repaintTableHeader ();
            jTable_Messages.setRowSelectionInterval ( 0, 0 );
            entryNumber = dataVector.size ();
            if ( statusBar != null ) {
            	statusBar.setMsgEntries ( entryNumber );
            }
            setMenuAndToolBarDisable ( false );
        }
    }
    
    /**
     * The table is first scrolled to the rectangle for row index getRowCount, just past the last
     * row. The viewport is then placed with the chosen row at the top. With firstIndex 10 and
     * 16-pixel rows the view starts at y 160.
     */
    private void setScrollBarPosition ( int firstIndex ) {
        
        Point pos =  new Point ();
        pos.x = 0;
        pos.y = firstIndex * jTable_Messages.getRowHeight ();

        jTable_Messages.scrollRectToVisible 
        								( 
        				jTable_Messages.getCellRect ( jTable_Messages.getRowCount (), 0, true ) 
        								);
        jScrollPane2.getViewport  ().setViewPosition ( pos );
        jTable_Messages.revalidate ();
    }
    
    /**
     * lineAndIndex[0] holds line numbers and lineAndIndex[1] file indices, paired by position.
     * Every row of the new view whose pair matches is selected: the first match replaces the
     * selection, later ones are added. The first match's index is returned, or 0 when there is no
     * match or no input.
     */
    private int setHighlightRows ( int[][] lineAndIndex, Vector tableView ) {
        if ( lineAndIndex != null && tableView != null ) {
            boolean setSelectedFlag = false;
            int firstIndex 			= 0;
            MsgRow row				= null;
            
            for ( int i = 0; i < tableView.size (); i++ ) {
                row = (MsgRow) tableView.elementAt (i);
                for ( int j = 0; j < lineAndIndex[0].length; j++ ) {
                    if ( row.getLineNo () == lineAndIndex[0][j] && 
                      	row.getFileIndex () == lineAndIndex[1][j] ) {
                        
                    	if ( !setSelectedFlag ) {
                            setSelectedFlag = true;
                            firstIndex = i;
                            jTable_Messages.setRowSelectionInterval ( i, i );
                        }
                        else {
                            jTable_Messages.addRowSelectionInterval ( i, i );
                        }
                        break;
                    }
                }
            }
            return firstIndex;
        }
        return 0;
    }
	
    /**
     * Converts selected row indices of tableView into a 2 by n array of line numbers and file
     * indices for each row. It gives null when nothing is selected.
     */
    private int[][] getSelectedLineNumAndFileIndex ( int[] selectedRows, Vector tableView ) {
        int[][] result			= null;
        MsgRow row 				= null;
        
        if ( selectedRows != null && selectedRows.length != 0 ) {
            result = new int[2][selectedRows.length];
            for ( int i = 0; i < selectedRows.length; i++ ) {
                row			= (MsgRow)tableView.elementAt ( selectedRows[i] );
                result[0][i] = row.getLineNo ();
                result[1][i] = row.getFileIndex ();
            }
            return result;
        }
        return null;
    }
    
    /**
     * As a side effect, selects row 0 when the table has rows but no selection, so callers always
     * get at least one index. It returns null when the table is empty or already destroyed.
     */
    private int[] getSelectedRows () {
        if ( jTable_Messages != null && jTable_Messages.getRowCount () > 0 ) {
            if ( jTable_Messages.getSelectedRowCount () <= 0 ) {
                jTable_Messages.setRowSelectionInterval ( 0, 0 );
            }
            return jTable_Messages.getSelectedRows ();
        }
        return null;
    }
    
    public VltConfig getConfig () {
    	return config;
    }
	    
    /**
     * Writes the value and its separator, or "NotAvail" when the value is null or empty.
     * writeBytes keeps only the low byte of each character. A write error goes to the caller,
     * which ends the save.
     */
    private static void saveTranslatedWrite ( RandomAccessFile file, String data, String t ) 
    	throws IOException
    {
        String text	= null;
        
        if ( data != null && data.length () != 0 ) {
            text = data + t;
        }
        else {
            text = "NotAvail" + t;
        }

        file.writeBytes ( text );
        text = null;
    }
    
    /**
     * Writes each MsgRow in data as one record: columns 1 to 6 separated by tabs, column 7 and a
     * line break, the translated text on its own line, then a dashed rule and a blank line.
     * Elements that are not MsgRow, and rows whose translation is null, are skipped. Returns
     * false when the file cannot be opened or written; the file is closed either way.
     */
    public static boolean saveTranslated ( String fileName, Vector data, int type ) {
        RandomAccessFile file 	= null;
        MsgRow row				= null;
        JEditorPane jepTricky 	= null;
        String strHTML			= null;
        Object obj				= null;
        Document doc			= null;
        String textTemp			= null;
        String text				= null;
        
        if ( fileName != null && fileName.length () > 0 && data != null ) {
            int dataSize = data.size ();
            // The translator output is HTML, so it is loaded into an editor pane that is never
            // shown and read back as document text, which is then purified as for copy.
            jepTricky = new JEditorPane ();
            jepTricky.setContentType ( "text/html" );
            try {
                file = new RandomAccessFile ( fileName, "rw" );
                // An existing file is truncated first, so the result holds only this save.
                file.setLength (0);
                for ( int i = 0; i < dataSize; i++ ) {
                    obj = data.get (i);
                    if ( obj instanceof MsgRow ) {
	                	row = (MsgRow) obj;
	                    strHTML = getMsgString ( row, type, 0 );
	                    if ( strHTML != null ) {
	                        jepTricky.setText ( strHTML );
	                        doc = jepTricky.getDocument ();
	                        try {
	                            textTemp = VltTool.htmlStringPurify ( doc.getText ( 0, doc.getLength () ), true );
	                        }
	                        catch ( BadLocationException eBL ) {
	                            textTemp = "";
	                        }	
	                        
	                        if ( textTemp.length () > 0 ) {
	                            // The first character of the purified text is dropped. Text that
	                            // is empty, or empty after a failed read, is written as
	                            // "NotAvail".
	                            text = textTemp.substring ( 1 );
	                        }
	                        else {
	                            text = "NotAvail";
	                        }
	                        saveTranslatedWrite ( file, row.getData (MsgRow.TIMESTAMP), "\t" );
	                        saveTranslatedWrite ( file, row.getData (MsgRow.DIRECTION), "\t" );
	                        saveTranslatedWrite ( file, row.getData (MsgRow.GWIP), "\t" );
	                        saveTranslatedWrite ( file, row.getData (MsgRow.PROTOCOL), "\t" );
	                        saveTranslatedWrite ( file, row.getData (MsgRow.CMD_MSG), "\t" );
	                        saveTranslatedWrite ( file, row.getData (MsgRow.CALL_REF), "\t" );
	                        saveTranslatedWrite ( file, row.getData (MsgRow.CHANNEL), System.getProperty ( "line.separator" ) );
	                        saveTranslatedWrite ( file, text, System.getProperty ( "line.separator" ) );
	                        saveTranslatedWrite ( file, "--------------------------------------------------------------------", 
	                            System.getProperty ( "line.separator" ) + System.getProperty ( "line.separator" ) );
	                    }
                    }
                }
                file.close ();
                file = null;
            }
            catch ( IOException eIO ) {
            	return false;
            }  
            finally {
            	if ( file != null ) {
            		try {
            			file.close ();
            		}
            		catch ( IOException eIO ) {
            		}
            	}
            	row			= null;
            	obj			= null;
            	doc			= null;
            	textTemp	= null;
            	text		= null;
            	
                jepTricky.removeAll ();
                jepTricky = null;
                strHTML = null;
            }
        }
        return true;
    }
    
    /**
     * Translate a message row with the translator of its protocol;
     * falls back to the raw form when translation fails
     */
    public static synchronized String getMsgString ( MsgRow row, int type, int fontLevel ) {
        String protocol	= null;
        String retString= null;
        ITrans trans	= null;
        
        if ( row == null ) {
            return null;
        }
        if ( row.isParseError () ) {
            return transSCCP.toRaw ( row, fontLevel );
        }
        
        protocol = row.getData ( MsgRow.PROTOCOL );
        if ( protocol == null ) {
        	return null;
        }
        else if ( protocol.equals ( "SCCP" ) ) {
            trans = transSCCP;
        }
        else if ( protocol.equals ( "MGCP" ) ) {
            trans = transMGCP;
        }
        else if ( protocol.equals ( "Q.931" ) ||
        		  protocol.equals ( "H.225" ) ) {
            trans = transQ931H225;
        }
        else if ( protocol.equals ( "H.245" ) ) {
            trans = transH245;
        }
        else if ( protocol.equals ( "SIP" ) ) {
            trans = transSIP;
        }
        else {
            trans = transJTAPI;
        }
        
        if ( type == 0 ) {
            retString = trans.toRaw ( row, fontLevel );
        }
        else if ( type == 2 ) {
            try {
                retString = trans.toDetail ( row, fontLevel );
            }
            catch ( Exception e ) {
            	e.printStackTrace ();
                // If the simple or detailed translation throws, the row is rendered raw by the
                // SCCP translator with its error flag set for that call only. The flag is cleared
                // again so later translations of the row are not affected.
                row.setIsTransError ( true );
                retString = transSCCP.toRaw ( row, fontLevel );
                row.setIsTransError ( false );
            }
        }
        else {
            try {
                retString = trans.toSimple ( row, fontLevel );
            }
            catch ( Exception e ) {
                row.setIsTransError ( true );
                retString = transSCCP.toRaw ( row, fontLevel );
                row.setIsTransError ( false );
            }
        }
        trans = null;
        protocol = null;
        return retString;
    }

    /**
     * The stored level is used by transMsg on the next display. Text already shown is not redrawn.
     */
    public void setFontSizeLevel ( int _level ) {
        fontSizeLevel = _level;
    }
    
    /**
     * Translates the last selected row in whichever form the radio buttons show. Detailed is used
     * when neither raw nor simple is selected.
     */
    public void transMsg () {
    	int msgIndex = getLastMsg ();
        if ( jRadioButton_Raw.isSelected () ) {
            transMsg ( msgIndex, 0 );
        }
        else if ( jRadioButton_Simple.isSelected () ) {
            transMsg ( msgIndex, 1 );
        }
        else {	// jRadioButton_Detail
            transMsg ( msgIndex, 2 );
        }	
    }

    public void transMsg ( int index, int type ) {
        // Out-of-range indices, including the -1 that getLastMsg gives for an empty table, are
        // ignored.
        if ( index < 0 || index >= jTable_Messages.getRowCount () ) {
            return;
        }
        Vector msgs = null;
        MsgRow selRow = null;
        VltMsgsModel model = null;
        
        // New pane text means the matcher's copy is stale, so the next findAgain rebuilds it.
        transRefreshed = true;
        
        model = (VltMsgsModel) jTable_Messages.getModel ();
        if ( model != null ) {
            msgs = model.getData ();
            model = null;
            selRow = (MsgRow) msgs.get (index);
            jEditorPane_Trans.setText ( getMsgString ( selRow, type, fontSizeLevel ) );
            jEditorPane_Trans.updateUI ();
            // Focus goes back to the table after the pane is updated, so keyboard row navigation
            // keeps working.
            jTable_Messages.requestFocus ();
            selRow = null;
            msgs = null;
        }
        model = null;
    }
    
    /**
     * Looks up the file of the row at index in the current view and shows its path. Indices
     * outside the view are ignored.
     */
    public void setStatusBarFilePath ( int index ) {
        MsgRow selRow = null;
        Vector dataV = msgsModel.getData ();
        if ( dataV != null && dataV.size () > 0 ) {
            if ( index >= 0 && index < dataV.size () ) {
                selRow = (MsgRow) dataV.get (index);
                filePath = config.getFileName ( selRow.getFileIndex () );
                if ( statusBar != null ) {
                	statusBar.setFilePath ( filePath );
                }
                selRow = null;
            }
            dataV = null;
        }
    }
    
    public void TableHeader_mouseClicked ( MouseEvent e ) {
        
    	// Header clicks do nothing while the view is filtered by selected rows.
    	if ( config.getFilterType ().getSelectedRows () ) {
    		return;
    	}
    	
    	TableColumnModel colModel = jTable_Messages.getColumnModel ();
        int columnModelIndex = colModel.getColumnIndexAtX ( e.getX () );
        
        // getColumnIndexAtX gives -1 when the click lies past the last column.
        if ( columnModelIndex < 0 ) {
        	colModel = null;
        	return;
        }
        
        int modelIndex 			= colModel.getColumn ( columnModelIndex ).getModelIndex ();
        String selectedName		= jTable_Messages.getModel ().getColumnName ( modelIndex );
        boolean filterOn		= false;
        
        // A header name containing "(" sets the column's filter entry to false, and any other name
        // sets it to true. Because the header is refreshed from the model after filtering,
        // repeated clicks on one column alternate the two values.
        if ( selectedName.indexOf ( "(" ) != -1 ) {
            filterOn = false;
        }
        else {
            filterOn = true;
        }
        
        // Filter logs column by column, except column 1
        if ( modelIndex != 1 ) {
            boolean[] preType				= getConfig ().getFilterType ().backupTypeArr ();
            getConfig ().getFilterType ().setDataAt ( modelIndex, filterOn );
            if ( !execFilter ( 0 ) ) {
                getConfig ().getFilterType ().restoreTypeArr ( preType );
            }
        }
    }

	/**
	 * Files dropped on the message table or the translation, or on their scroll panes, go to the
	 * main panel's drop handler.
	 */
	public void activateDND ( DropHandler dh ) {
		new DropTarget ( jTable_Messages, dh );
		new DropTarget ( jScrollPane2, dh );
		new DropTarget ( jEditorPane_Trans, dh );
		new DropTarget ( jScrollPane1, dh );
	}
}
