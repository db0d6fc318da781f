/*
 * Builds the main window content of a log viewer: a toolbar, a closable tabbed pane holding one
 * VltPanel per set of opened log files, a status bar and, in standalone mode, a menu bar installed
 * on the host frame. The run mode is fixed in the constructor: passing both info and value labels
 * selects plugin mode, which has no menu bar or filter menu but adds a columns button and dialog.
 * Menu and toolbar actions forward to vltCurrentPanel, the tab last chosen by
 * updateCurrentVltPanel, once they have checked that it exists and is not parsing. Open, append
 * and save go through runThread, which stores threadType and the chosen files in shared fields and
 * gives the progress dialog a Thread over this panel; run then dispatches on threadType. destroy
 * tears down tabs, listeners, dialogs and file viewers, and does so only on its first call.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.filter.VltFilterType;
import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.utils.VltDebug;
import com.cisco.vlt.utils.VltTool;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class VltMainPanel extends JPanel implements Runnable {
    /**
     * Run mode values held in runMode; plugin mode is chosen only when the constructor receives
     * both labels.
     */
    public final static int RUN_MODE_STANDALONE = 0;
    public final static int RUN_MODE_PLUGIN = 1;

    /**
     * Read by almost every method to decide whether menu items, the columns button and the columns
     * dialog exist; it is only set in the constructor.
     */
    private int runMode = RUN_MODE_STANDALONE;
    /**
     * May start null, as with the no-argument constructor; getFrame then fills it lazily from the
     * component hierarchy.
     */
    private JFrame rootFrame = null;

    private BorderLayout borderLayoutMain = new BorderLayout();
    private BorderLayout borderLayoutPanelToolBar = new BorderLayout();
    private VltAboutBox aboutBox = null;
    /**
     * Each tab component is a VltPanel; setLookAndFeel and updateCurrentVltPanel cast tab
     * components to VltPanel, so other component types must not be added.
     */
    private VltClosableTabbedPane jtabPane = new VltClosableTabbedPane(this);

    private VltFileChooser fileChooser = null;
    private VltConfigDialog configDialog = null;
    private VltProgressDialog progressDialog = null;

    /**
     * Stays null until buildMenuBar runs, and always in plugin mode; the menu helpers test it
     * before touching any menu item.
     */
    private JMenuBar jMenuBar_Main = null;

    private JMenu jMenu_File = null;
    private JMenuItem jMenuItem_Exit = null;

    private JMenu jMenu_Help = null;
    private JMenuItem jMenuItem_About = null;

    private JMenu jMenu_Edit = null;
    private JMenu jMenu_Filter = null;
    private JMenu jMenu_View = null;
    private JMenu jMenu_Columns = null;

    private JMenuItem jMenuItem_SaveTrans = null;
    private JMenuItem jMenuItem_Append = null;
    private JMenuItem jMenuItem_New = null;
    private JMenuItem jMenuItem_Open = null;
    private JMenuItem jMenuItem_Close = null;

    private JMenuItem jMenuItem_Copy = null;
    private JMenuItem jMenuItem_Paste = null;
    private JMenuItem jMenuItem_Find = null;
    private JMenuItem jMenuItem_FindAgain = null;
    private JMenuItem jMenuItem_FilterClear = null;
    private JMenuItem jMenuItem_FilterCustomized = null;
    private JMenuItem jMenuItem_ListCallRefs = null;
    private JMenuItem jMenuItem_Setting = null;
    private JMenuItem jMenuItem_Help = null;
    private JMenuItem jMenuItem_Regex = null;

    /**
     * Filter check boxes whose selected state mirrors the current panel's VltFilterType flags,
     * copied in by updateFilterGUI.
     */
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterResend = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterGWIP = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterDirection = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterProtocols = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterCmdMsg = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterCallRef = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterChannel = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterCall = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_FilterSelectedRows = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_EnableSearch = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_AbnormalDisconnect = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_ExcludeKeepalive = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Retry = null;
    /**
     * Columns check boxes; their order maps to column indexes 0 to 7 in updateColumnsGUI and
     * jMenu_Columns_actionPerformed.
     */
    private JCheckBoxMenuItem jCheckBoxMenuItem_Timestamp = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_IP = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Direction = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Protocol = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Msg = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_CallRef = null;
    private JCheckBoxMenuItem jCheckBoxMenuItem_Channel = null;

    private ImageIcon imageNew = null;
    private ImageIcon imageAppend = null;
    private ImageIcon imageSave = null;
    private ImageIcon imageCopy = null;
    private ImageIcon imagePaste = null;
    private ImageIcon imageFind = null;
    private ImageIcon imageColumns = null;
    private ImageIcon imageFilter = null;
    private ImageIcon imageListCallRefs = null;
    private ImageIcon imageConfig = null;

    /**
     * Shared 3-pixel margin given to every toolbar button so the icons sit close together.
     */
    private Insets buttonInsets = new Insets(3, 3, 3, 3);

    /**
     * Holds the main toolbar at WEST and, while a tab is current, that tab's own toolbar at
     * CENTER; updateCurrentVltPanel relies on the tab toolbar being the last component.
     */
    private JPanel panelToolBar = new JPanel();
    private JToolBar jToolBar_Main = new JToolBar();
    private JButton jButton_New = new JButton();
    private JButton jButton_Append = new JButton();
    private JButton jButton_SaveTrans = new JButton();
    private JButton jButton_Copy = new JButton();
    private JButton jButton_Paste = new JButton();
    private JButton jButton_Find = new JButton();
    /**
     * Created only in plugin mode by initToolBar, so it stays null in standalone mode and destroy
     * only touches it in plugin mode.
     */
    private JButton jButton_Columns = null;
    private JButton jButton_FilterCustomized = new JButton();
    private JButton jButton_ListCallRefs = new JButton();
    private JButton jButton_Config = new JButton();

    private VltStatusBar statusBar = null;
    /**
     * Progress bar owned by the progress dialog, taken in jbInit and passed to the file chooser
     * while files are opened.
     */
    private JProgressBar jpbProgress = null;

    private JLabel rtmtInfoLabel = null;
    private JLabel rtmtValueLabel = null;

    /**
     * The tab that menu, toolbar and filter actions work on; null when no tab is open or selected.
     */
    private VltPanel vltCurrentPanel = null;
    private Clipboard clipboardSystem = Toolkit.getDefaultToolkit().getSystemClipboard();
    private VltColumnsDialog columnsDialog = null;

    /**
     * Listener instances are kept in fields so destroy can remove the very objects that were
     * added; the menu-only ones are created only in standalone mode.
     */
    private VltMainPanel_Exit_actionAdapter actionExit;
    private VltMainPanel_About_actionAdapter actionAbout;
    private VltMainPanel_New_actionAdapter actionNew;
    private VltMainPanel_Append_actionAdapter actionAppend;
    private VltMainPanel_Open_actionAdapter actionOpen;
    private VltMainPanel_Close_actionAdapter actionClose;
    private VltMainPanel_SaveTrans_actionAdapter actionSaveTrans;

    private VltMainPanel_Copy_actionAdapter actionCopy;
    private VltMainPanel_Paste_actionAdapter actionPaste;
    private VltMainPanel_jMenu_Columns_actionAdapter actionColumns;
    private VltMainPanel_Find_actionAdapter actionFind;
    private VltMainPanel_FindAgain_actionAdapter actionFindAgain;
    private VltMainPanel_jButton_Columns_actionAdapter actionColumnsTool;
    private VltMainPanel_FilterCustomized_actionAdapter actionFilterCustomized;
    private VltMainPanel_ListCallRefs_actionAdapter actionListCallRefs;
    private VltMainPanel_Config_actionAdapter actionConfig;

    private VltMainPanel_jMenu_Filter_changeAdapter actionMenuFilter;
    private VltMainPanel_FilterClear_actionAdapter actionMenuFilterClear;
    private VltMainPanel_setting_actionAdapter actionMenuSetting;
    private VltMainPanel_Help_actionAdapter actionMenuHelp;
    private VltMainPanel_Regex_actionAdapter actionMenuRegex;
    private VltMainPanel_jCheckBoxMenuItem_FilterResend_actionAdapter actionCheckBoxMenuFilterResend;
    private VltMainPanel_jCheckBoxMenuItem_FilterGWIP_actionAdapter actionCheckBoxMenuFilterGWIP;
    private VltMainPanel_jCheckBoxMenuItem_FilterDirection_actionAdapter actionCheckBoxMenuFilterDirection;
    private VltMainPanel_jCheckBoxMenuItem_FilterProtocols_actionAdapter actionCheckBoxMenuFilterProtocols;
    private VltMainPanel_jCheckBoxMenuItem_FilterCmdMsg_actionAdapter actionCheckBoxMenuFilterCmdMsg;
    private VltMainPanel_jCheckBoxMenuItem_FilterCallRef_actionAdapter actionCheckBoxMenuFilterCallRef;
    private VltMainPanel_jCheckBoxMenuItem_FilterChannel_actionAdapter actionCheckBoxMenuFilterChannel;
    private VltMainPanel_jCheckBoxMenuItem_FilterCall_actionAdapter actionCheckBoxMenuFilterCall;
    private VltMainPanel_jCheckBoxMenuItem_FilterSelectedRows_actionAdapter actionCheckBoxMenuFilterSelectedRows;
    private VltMainPanel_jCheckBoxMenuItem_EnableSearch_actionAdapter actionCheckBoxMenuEnableSearch;
    private VltMainPanel_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter actionCheckBoxMenuAbnormalDisconnect;
    private VltMainPanel_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter actionCheckBoxMenuExcludeKeepalive;

    /**
     * THEME_NAMES[i] labels arrayTheme[i] and FONT_NAMES[i] labels FONT_SIZE[i], so the arrays
     * must stay the same length and order.
     */
    private static final String[] THEME_NAMES = { "Default Theme", "High Contrast" };
    private static final String[] FONT_NAMES = { "Small Fonts", "Normal Fonts", "Large Fonts" };
    private static Object[] arrayTheme = { new DefaultMetalTheme(), new VltContrastTheme() };
    /**
     * Point sizes picked by indexFont; the default index 1 gives 12 points and a table row height
     * of 16 in addVltPanel.
     */
    private static final int[] FONT_SIZE = { 8, 12, 16 };
    private int indexTheme = 0;
    private int indexFont = 1;

    /**
     * Maps a file name to its open VltFileViewer so a second request for the same file reuses the
     * window.
     */
    private Hashtable hashFileViewer = new Hashtable();

    /**
     * Job kinds for the worker; runThread stores one in threadType and run switches on it.
     */
    private static final int THREAD_NONE = 0;
    private static final int THREAD_OPENFILE = 1;
    private static final int THREAD_APPENDFILE = 2;
    private static final int THREAD_SAVETRANS = 3;
    private static final int THREAD_DND_OPENFILE = 4;
    private static final int THREAD_DND_APPENDFILE = 5;

    private int threadType = THREAD_NONE;
    /**
     * The single worker; runThread refuses to set up another while this one is alive.
     */
    private Thread thread = null;
    private boolean isDestroyCalled = false;

    /**
     * The drop handler serves the tabbed pane through dt and is also handed to every new VltPanel
     * by activateDND.
     */
    private DropHandler dh = new DropHandler(this);
    private DropTarget dt = new DropTarget(jtabPane, dh);

    /**
     * Shared between the event thread, which fills these before the worker exists, and the worker,
     * which reads them; postThreadAction clears them when the job ends.
     */
    private Vector parsingFiles = null;
    private File savingFile = null;

    /**
     * Order matters: debugging is set up first so later steps can log, and dialogs are built
     * before jbInit because jbInit takes its progress bar from progressDialog.
     */
    public VltMainPanel(JFrame _rootFrame, JLabel infoLabel, JLabel valueLabel) {
        rootFrame = _rootFrame;
        rtmtInfoLabel = infoLabel;
        rtmtValueLabel = valueLabel;

        // Both labels are needed for plugin mode; if only one is given the panel runs standalone
        // and the label is only stored.
        if ((infoLabel != null) && (valueLabel != null)) {
            runMode = RUN_MODE_PLUGIN;
        }

        vltDebugInit();
        initDialogs();
        VltDebug.log(VltDebug.T_INFO, "start VltMainPanel");

        try {
            // A failure while building the components is printed and swallowed, leaving a partly
            // built panel instead of failing the constructor.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Standalone with no frame yet; the caller supplies the frame later through buildMenuBar, and
     * getFrame finds it from the parent chain.
     */
    public VltMainPanel() {
        this(null, null, null);
    }

    /**
     * Only logs the end of the panel's life when the garbage collector finalizes it.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        VltDebug.log(VltDebug.T_INFO, "end of VltMainPanel");
    }

    /**
     * The columns dialog exists only in plugin mode, where the columns toolbar button opens it in
     * place of the View menu.
     */
    private void initDialogs() {
        configDialog = new VltConfigDialog(rootFrame, this, runMode);
        aboutBox = new VltAboutBox(rootFrame);
        fileChooser = new VltFileChooser(rootFrame);
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            // no menu bar and filter panel in run mode RUN_MODE_PLUGIN
            // must add columns selection button
            columnsDialog = new VltColumnsDialog(rootFrame);
        }
        // Packed once here so it already has its size when runThread shows it.
        progressDialog = new VltProgressDialog(rootFrame);
        progressDialog.pack();
    }

    /**
     * Mirrors initDialogs: each dialog built there is destroyed and dropped, the columns dialog
     * only in plugin mode; the file chooser is only released.
     */
    private void destroyDialogs() {
        configDialog.destroy();
        configDialog = null;
        aboutBox.destroy();
        aboutBox = null;
        progressDialog.destroy();
        progressDialog = null;
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            columnsDialog.destroy();
            columnsDialog = null;
        }
        fileChooser = null;
    }

    private void vltDebugInit() {
        VltDebug.setRootFrame(rootFrame);
        VltDebug.startMemoryMonitor();
    }

    public String getLogPath() {
        return VltDebug.getLogPath();
    }

    /**
     * Turns the menu items that need an open tab on or off together; Open, Exit, About, Help and
     * Configuration are left out, so files can still be opened with no tab.
     */
    public void mbSetEnabled(boolean enable) {
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            // no menu bar in run mode RUN_MODE_PLUGIN
            return;
        }

        // Also covers standalone mode before buildMenuBar has run, when every menu item is still
        // null.
        if (jMenuBar_Main == null) {
            return;
        }

        /* Set every item as enable state or disable */
        jMenuItem_Append.setEnabled(enable);
        jMenuItem_Open.setEnabled(enable);
        jMenuItem_Close.setEnabled(enable);
        jMenuItem_SaveTrans.setEnabled(enable);
        jMenu_Columns.setEnabled(enable);

        jMenuItem_Copy.setEnabled(enable);
        jMenuItem_Paste.setEnabled(enable);
        jMenuItem_Find.setEnabled(enable);
        jMenuItem_FindAgain.setEnabled(enable);
        jMenuItem_FilterClear.setEnabled(enable);
        jMenuItem_FilterCustomized.setEnabled(enable);
        jMenuItem_ListCallRefs.setEnabled(enable);

        jCheckBoxMenuItem_FilterResend.setEnabled(enable);
        jCheckBoxMenuItem_FilterGWIP.setEnabled(enable);
        jCheckBoxMenuItem_FilterDirection.setEnabled(enable);
        jCheckBoxMenuItem_FilterProtocols.setEnabled(enable);
        jCheckBoxMenuItem_FilterCmdMsg.setEnabled(enable);
        jCheckBoxMenuItem_FilterCallRef.setEnabled(enable);
        jCheckBoxMenuItem_FilterChannel.setEnabled(enable);
        jCheckBoxMenuItem_FilterCall.setEnabled(enable);
        jCheckBoxMenuItem_FilterSelectedRows.setEnabled(enable);
        jCheckBoxMenuItem_EnableSearch.setEnabled(enable);
        jCheckBoxMenuItem_AbnormalDisconnect.setEnabled(enable);
        jCheckBoxMenuItem_ExcludeKeepalive.setEnabled(enable);
    }

    /**
     * Must be called separately after construction, because the menus use the listener objects
     * jbInit has already created; it does nothing without a frame or in plugin mode.
     */
    public void buildMenuBar(JFrame root) {
        if ((root == null) || (runMode == VltMainPanel.RUN_MODE_PLUGIN)) {
            // no menu bar in run mode RUN_MODE_PLUGIN
            return;
        }

        jMenuBar_Main = new JMenuBar();

        jMenu_File = new JMenu();
        jMenuItem_Exit = new JMenuItem();
        jMenu_Help = new JMenu();
        jMenuItem_About = new JMenuItem();

        jMenu_File.setText("File");
        jMenu_File.setMnemonic('F');
        jMenuItem_Exit.setText("Exit");
        jMenuItem_Exit.setMnemonic('X');
        jMenuItem_Exit.addActionListener(actionExit);

        jMenu_Help.setText("Help");
        jMenu_Help.setMnemonic('H');
        jMenuItem_About.setText("About");
        jMenuItem_About.setMnemonic('A');
        jMenuItem_About.addActionListener(actionAbout);

        jMenu_Edit = new JMenu();
        jMenu_Filter = new JMenu();
        jMenu_View = new JMenu();
        jMenu_Columns = new JMenu();

        jMenu_Edit.setText("Edit");
        jMenu_Edit.setMnemonic('E');

        jMenu_Filter.setText("Filter");
        jMenu_Filter.setMnemonic('R');
        jMenu_Filter.addChangeListener(actionMenuFilter);

        jMenu_View.setText("View");
        jMenu_View.setMnemonic('V');

        // for File menu
        jMenuItem_New = new JMenuItem();
        jMenuItem_Append = new JMenuItem();
        jMenuItem_Open = new JMenuItem();
        jMenuItem_Close = new JMenuItem();
        jMenuItem_SaveTrans = new JMenuItem();

        // The File menu's "Open" item is jMenuItem_New, which creates a new tab; jMenuItem_Open,
        // "Open Trace File", goes in the Filter menu and opens the selected rows.
        jMenuItem_New.setText("Open");
        jMenuItem_New.setMnemonic('O');
        jMenuItem_New.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_New.addActionListener(actionNew);

        jMenuItem_Append.setText("Append");
        jMenuItem_Append.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_Append.setMnemonic('E');
        jMenuItem_Append.addActionListener(actionAppend);

        jMenuItem_Open.setText("Open Trace File");
        jMenuItem_Open.setMnemonic('T');
        jMenuItem_Open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_Open.addActionListener(actionOpen);

        jMenuItem_Close.setText("Close");
        jMenuItem_Close.setMnemonic('C');
        jMenuItem_Close.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_Close.addActionListener(actionClose);

        jMenuItem_SaveTrans.setText("Save Translation");
        jMenuItem_SaveTrans.setMnemonic('S');
        jMenuItem_SaveTrans.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_SaveTrans.addActionListener(actionSaveTrans);

        jMenu_Columns.setText("Columns");
        // for Columns menu
        jCheckBoxMenuItem_Retry = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Timestamp = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_IP = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Direction = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Protocol = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Msg = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_CallRef = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_Channel = new JCheckBoxMenuItem();

        jCheckBoxMenuItem_Retry.addActionListener(actionColumns);
        jCheckBoxMenuItem_Timestamp.addActionListener(actionColumns);
        jCheckBoxMenuItem_IP.addActionListener(actionColumns);
        jCheckBoxMenuItem_Direction.addActionListener(actionColumns);
        jCheckBoxMenuItem_Protocol.addActionListener(actionColumns);
        jCheckBoxMenuItem_Msg.addActionListener(actionColumns);
        jCheckBoxMenuItem_CallRef.addActionListener(actionColumns);
        jCheckBoxMenuItem_Channel.addActionListener(actionColumns);

        // for Edit menu
        jMenuItem_Copy = new JMenuItem();
        jMenuItem_Paste = new JMenuItem();
        jMenuItem_Find = new JMenuItem();
        jMenuItem_FindAgain = new JMenuItem();

        jMenuItem_Copy.setText("Copy");
        jMenuItem_Copy.setMnemonic(KeyEvent.VK_C);
        jMenuItem_Copy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_Copy.addActionListener(actionCopy);

        jMenuItem_Paste.setText("Paste");
        jMenuItem_Paste.setMnemonic(KeyEvent.VK_V);
        jMenuItem_Paste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_Paste.addActionListener(actionPaste);

        jMenuItem_Find.setText("Find in Messages Translation");
        jMenuItem_Find.setMnemonic(KeyEvent.VK_F);
        jMenuItem_Find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit()
                .getMenuShortcutKeyMask(), false));
        jMenuItem_Find.addActionListener(actionFind);

        jMenuItem_FindAgain.setText("Find Again");
        jMenuItem_FindAgain.setMnemonic(KeyEvent.VK_A);
        jMenuItem_FindAgain.setAccelerator(KeyStroke.getKeyStroke("F3"));
        jMenuItem_FindAgain.addActionListener(actionFindAgain);

        // for filter menu
        jMenuItem_FilterClear = new JMenuItem();
        jMenuItem_FilterCustomized = new JMenuItem();
        jMenuItem_ListCallRefs = new JMenuItem();

        jMenuItem_FilterClear.setText("Clear All Filters");
        jMenuItem_FilterClear.setMnemonic('C');
        jMenuItem_FilterClear.addActionListener(actionMenuFilterClear);

        jMenuItem_FilterCustomized.setText("Advanced Filter");
        jMenuItem_FilterCustomized.setMnemonic('F');
        jMenuItem_FilterCustomized.addActionListener(actionFilterCustomized);

        jMenuItem_ListCallRefs.setText("List All CallRefs");
        jMenuItem_ListCallRefs.setMnemonic('L');
        jMenuItem_ListCallRefs.addActionListener(actionListCallRefs);

        // for view menu
        jMenuItem_Setting = new JMenuItem();

        jMenuItem_Setting.setText("Configuration...");
        jMenuItem_Setting.setMnemonic('C');
        jMenuItem_Setting.addActionListener(actionMenuSetting);

        // for help menu
        jMenuItem_Help = new JMenuItem();
        jMenuItem_Regex = new JMenuItem();

        jMenuItem_Help.setText("Help Topics");
        jMenuItem_Help.setAccelerator(KeyStroke.getKeyStroke("F1"));
        jMenuItem_Help.setMnemonic('E');
        jMenuItem_Help.addActionListener(actionMenuHelp);

        jMenuItem_Regex.setText("Regular Expression Reference");
        jMenuItem_Regex.setMnemonic('G');
        jMenuItem_Regex.addActionListener(actionMenuRegex);

        jCheckBoxMenuItem_FilterResend = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterGWIP = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterDirection = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterProtocols = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterCmdMsg = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterCallRef = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterChannel = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterCall = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_FilterSelectedRows = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_EnableSearch = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_AbnormalDisconnect = new JCheckBoxMenuItem();
        jCheckBoxMenuItem_ExcludeKeepalive = new JCheckBoxMenuItem();

        jCheckBoxMenuItem_FilterResend.setText("by Retries");
        jCheckBoxMenuItem_FilterResend.addActionListener(actionCheckBoxMenuFilterResend);
        jCheckBoxMenuItem_FilterGWIP.setText("by Highlighted Device IP");
        jCheckBoxMenuItem_FilterGWIP.addActionListener(actionCheckBoxMenuFilterGWIP);
        jCheckBoxMenuItem_FilterDirection.setText("by Highlighted Direction");
        jCheckBoxMenuItem_FilterDirection.addActionListener(actionCheckBoxMenuFilterDirection);
        jCheckBoxMenuItem_FilterProtocols.setText("by Highlighted Protocol");
        jCheckBoxMenuItem_FilterProtocols.addActionListener(actionCheckBoxMenuFilterProtocols);
        jCheckBoxMenuItem_FilterCmdMsg.setText("by Highlighted Message Type");
        jCheckBoxMenuItem_FilterCmdMsg.addActionListener(actionCheckBoxMenuFilterCmdMsg);
        jCheckBoxMenuItem_FilterCallRef.setText("by Highlighted CallRef");
        jCheckBoxMenuItem_FilterCallRef.addActionListener(actionCheckBoxMenuFilterCallRef);
        jCheckBoxMenuItem_FilterChannel.setText("by Highlighted Channel");
        jCheckBoxMenuItem_FilterChannel.addActionListener(actionCheckBoxMenuFilterChannel);
        jCheckBoxMenuItem_FilterCall.setText("by Highlighted Call");
        jCheckBoxMenuItem_FilterCall.addActionListener(actionCheckBoxMenuFilterCall);
        jCheckBoxMenuItem_FilterSelectedRows.setText("by Highlighted Rows");
        jCheckBoxMenuItem_FilterSelectedRows.addActionListener(actionCheckBoxMenuFilterSelectedRows);
        jCheckBoxMenuItem_EnableSearch.setText("by Keyword");
        jCheckBoxMenuItem_EnableSearch.setMnemonic('S');
        jCheckBoxMenuItem_EnableSearch.addActionListener(actionCheckBoxMenuEnableSearch);

        jCheckBoxMenuItem_AbnormalDisconnect.setText("by Abnormal Disconnect");
        jCheckBoxMenuItem_AbnormalDisconnect.setMnemonic('A');
        jCheckBoxMenuItem_AbnormalDisconnect.addActionListener(actionCheckBoxMenuAbnormalDisconnect);
        // Defaults before any tab exists; updateFilterGUI overwrites both from the current panel's
        // filter flags.
        jCheckBoxMenuItem_AbnormalDisconnect.setSelected(false);

        jCheckBoxMenuItem_ExcludeKeepalive.setText("by Excluding Keepalive");
        jCheckBoxMenuItem_ExcludeKeepalive.setMnemonic('K');
        jCheckBoxMenuItem_ExcludeKeepalive.addActionListener(actionCheckBoxMenuExcludeKeepalive);
        jCheckBoxMenuItem_ExcludeKeepalive.setSelected(true);

        jCheckBoxMenuItem_Retry.setText("Retry");
        jCheckBoxMenuItem_Timestamp.setText("Timestamp");
        jCheckBoxMenuItem_IP.setText("Device IP");
        jCheckBoxMenuItem_Direction.setText("Direction");
        jCheckBoxMenuItem_Protocol.setText("Protocol");
        jCheckBoxMenuItem_Msg.setText("Message");
        jCheckBoxMenuItem_CallRef.setText("Callref");
        jCheckBoxMenuItem_Channel.setText("Channel");

        jMenu_File.add(jMenuItem_New);
        jMenu_File.add(jMenuItem_Append);
        jMenu_File.add(jMenuItem_SaveTrans);
        jMenu_File.add(jMenuItem_Close);
        jMenu_File.addSeparator();
        jMenu_File.add(jMenuItem_Exit);

        jMenu_Help.add(jMenuItem_Help);
        jMenu_Help.add(jMenuItem_Regex);
        jMenu_Help.add(jMenuItem_About);

        jMenuBar_Main.add(jMenu_File);
        jMenuBar_Main.add(jMenu_Edit);
        jMenuBar_Main.add(jMenu_Filter);
        jMenuBar_Main.add(jMenu_View);
        jMenuBar_Main.add(jMenu_Help);

        jMenu_Edit.add(jMenuItem_Copy);
        jMenu_Edit.add(jMenuItem_Paste);
        jMenu_Edit.add(jMenuItem_Find);
        jMenu_Edit.add(jMenuItem_FindAgain);

        jMenu_Filter.add(jCheckBoxMenuItem_FilterResend);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterDirection);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterGWIP);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterProtocols);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterCmdMsg);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterCallRef);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterChannel);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterCall);
        jMenu_Filter.add(jCheckBoxMenuItem_FilterSelectedRows);
        jMenu_Filter.add(jCheckBoxMenuItem_EnableSearch);
        jMenu_Filter.add(jCheckBoxMenuItem_AbnormalDisconnect);
        jMenu_Filter.add(jCheckBoxMenuItem_ExcludeKeepalive);
        jMenu_Filter.addSeparator();
        jMenu_Filter.add(jMenuItem_FilterClear);
        jMenu_Filter.add(jMenuItem_FilterCustomized);
        jMenu_Filter.addSeparator();
        jMenu_Filter.add(jMenuItem_Open);

        jMenu_View.add(jMenu_Columns);
        jMenu_Columns.add(jCheckBoxMenuItem_Retry);
        jMenu_Columns.add(jCheckBoxMenuItem_Timestamp);
        // Direction is added before Device IP to match column indexes 2 and 3 used by the column
        // handlers.
        jMenu_Columns.add(jCheckBoxMenuItem_Direction);
        jMenu_Columns.add(jCheckBoxMenuItem_IP);
        jMenu_Columns.add(jCheckBoxMenuItem_Protocol);
        jMenu_Columns.add(jCheckBoxMenuItem_Msg);
        jMenu_Columns.add(jCheckBoxMenuItem_CallRef);
        jMenu_Columns.add(jCheckBoxMenuItem_Channel);

        jMenu_View.add(jMenuItem_ListCallRefs);
        jMenu_View.addSeparator();
        jMenu_View.add(jMenuItem_Setting);

        // update the Font Size
        VltLookAndFeel.setFontSizeName(FONT_SIZE[indexFont]);
        VltLookAndFeel.update(jMenuBar_Main);

        root.setJMenuBar(jMenuBar_Main);

        // Starts disabled because no tab exists yet; updateCurrentVltPanel enables it once a tab
        // becomes current.
        mbSetEnabled(false);
    }

    /**
     * Loads the toolbar icons as class resources relative to this package and wires each button to
     * the same adapter as its menu item, so both routes run one handler.
     */
    private void initToolBar() {
        imageNew = new ImageIcon(VltMainPanel.class.getResource("images/openFile.png"));
        imageAppend = new ImageIcon(VltMainPanel.class.getResource("images/appendFile.png"));
        imageSave = new ImageIcon(VltMainPanel.class.getResource("images/saveFile.png"));
        imageCopy = new ImageIcon(VltMainPanel.class.getResource("images/copy.png"));
        imagePaste = new ImageIcon(VltMainPanel.class.getResource("images/paste.png"));
        imageFind = new ImageIcon(VltMainPanel.class.getResource("images/find.png"));
        // The columns icon is loaded only in plugin mode, the one mode where a columns button
        // exists.
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            // no Columns selection in run mode RUN_MODE_STANDALONE
            imageColumns = new ImageIcon(VltMainPanel.class.getResource("images/columns.png"));
        }
        imageFilter = new ImageIcon(VltMainPanel.class.getResource("images/filter.png"));
        imageListCallRefs = new ImageIcon(VltMainPanel.class.getResource("images/callRefs.png"));
        imageConfig = new ImageIcon(VltMainPanel.class.getResource("images/config.gif"));

        jButton_New.setToolTipText("Open Log Files");
        jButton_New.setActionCommand("jButton1");
        jButton_New.setIcon(imageNew);
        jButton_New.setMargin(buttonInsets);
        jButton_New.addActionListener(actionNew);

        jButton_SaveTrans.setToolTipText("Save Translated Messages");
        jButton_SaveTrans.setIcon(imageSave);
        jButton_SaveTrans.setMargin(buttonInsets);
        jButton_SaveTrans.addActionListener(actionSaveTrans);

        // Clicking Copy or Paste must not take focus, because copy_actionPerformed and
        // paste_actionPerformed act on whichever text field or table still owns focus.
        jButton_Copy.setRequestFocusEnabled(false);
        jButton_Copy.setToolTipText("Copy");
        jButton_Copy.setIcon(imageCopy);
        jButton_Copy.setMargin(buttonInsets);
        jButton_Copy.addActionListener(actionCopy);

        jButton_Paste.setRequestFocusEnabled(false);
        jButton_Paste.setToolTipText("Paste");
        jButton_Paste.setIcon(imagePaste);
        jButton_Paste.setMargin(buttonInsets);
        jButton_Paste.addActionListener(actionPaste);

        jButton_Find.setToolTipText("Find in Translated Message");
        jButton_Find.setIcon(imageFind);
        jButton_Find.setSelectedIcon(null);
        jButton_Find.setText("");
        jButton_Find.addActionListener(actionFind);
        jButton_Find.setMargin(buttonInsets);
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            // no Columns selection in run mode RUN_MODE_STANDALONE
            jButton_Columns = new JButton();
            jButton_Columns.setToolTipText("Display or Hide Table Columns");
            jButton_Columns.setIcon(imageColumns);
            jButton_Columns.setMargin(buttonInsets);
            jButton_Columns.setText("");
            jButton_Columns.addActionListener(actionColumnsTool);
        }

        jButton_FilterCustomized.setToolTipText("Advanced Filter");
        jButton_FilterCustomized.setIcon(imageFilter);
        jButton_FilterCustomized.setMargin(buttonInsets);
        jButton_FilterCustomized.setText("");
        jButton_FilterCustomized.addActionListener(actionFilterCustomized);

        jButton_ListCallRefs.setToolTipText("Call References - Show only messages related to highlighted CallRef(s)");
        jButton_ListCallRefs.setIcon(imageListCallRefs);
        jButton_ListCallRefs.setMargin(buttonInsets);
        jButton_ListCallRefs.setText("");
        jButton_ListCallRefs.addActionListener(actionListCallRefs);

        jButton_Config.setIcon(imageConfig);
        jButton_Config.setMargin(buttonInsets);
        // The tooltip only varies by mode; configDialog was built with runMode and decides what it
        // offers.
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            jButton_Config.setToolTipText("Config - Config debug level of VLT");
        }
        else {
            jButton_Config.setToolTipText("Config - Config heap size and debug level of VLT");
        }
        jButton_Config.addActionListener(actionConfig);

        jButton_Append.setToolTipText("Open and Add Log Files into Current Log Panel");
        jButton_Append.setIcon(imageAppend);
        jButton_Append.setMargin(buttonInsets);
        jButton_Append.setText("");
        jButton_Append.addActionListener(actionAppend);

        jToolBar_Main.setRequestFocusEnabled(false);
        jToolBar_Main.add(jButton_New, null);
        jToolBar_Main.add(jButton_Append, null);
        jToolBar_Main.add(jButton_SaveTrans, null);
        jToolBar_Main.addSeparator();
        jToolBar_Main.add(jButton_Copy, null);
        jToolBar_Main.add(jButton_Paste, null);
        jToolBar_Main.add(jButton_Find, null);
        jToolBar_Main.addSeparator();
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            // no Columns selection in run mode RUN_MODE_STANDALONE
            jToolBar_Main.add(jButton_Columns, null);
        }
        jToolBar_Main.add(jButton_FilterCustomized, null);
        jToolBar_Main.add(jButton_ListCallRefs, null);
        jToolBar_Main.addSeparator();
        jToolBar_Main.add(jButton_Config, null);
        jToolBar_Main.setFloatable(false);
    }

    /**
     * Creates the listener objects first, since initToolBar attaches them, then lays out the
     * toolbar panel at NORTH, the tabs at CENTER and the status bar at SOUTH.
     */
    private void jbInit() throws Exception {
        actionExit = new VltMainPanel_Exit_actionAdapter(this);
        actionAbout = new VltMainPanel_About_actionAdapter(this);
        actionNew = new VltMainPanel_New_actionAdapter(this);
        actionAppend = new VltMainPanel_Append_actionAdapter(this);
        actionOpen = new VltMainPanel_Open_actionAdapter(this);
        actionClose = new VltMainPanel_Close_actionAdapter(this);
        actionCopy = new VltMainPanel_Copy_actionAdapter(this);
        actionPaste = new VltMainPanel_Paste_actionAdapter(this);
        actionSaveTrans = new VltMainPanel_SaveTrans_actionAdapter(this);
        actionColumns = new VltMainPanel_jMenu_Columns_actionAdapter(this);
        actionFind = new VltMainPanel_Find_actionAdapter(this);
        actionFindAgain = new VltMainPanel_FindAgain_actionAdapter(this);
        actionColumnsTool = new VltMainPanel_jButton_Columns_actionAdapter(this);
        actionFilterCustomized = new VltMainPanel_FilterCustomized_actionAdapter(this);
        actionListCallRefs = new VltMainPanel_ListCallRefs_actionAdapter(this);
        actionConfig = new VltMainPanel_Config_actionAdapter(this);
        // Menu-only listeners are created only in standalone mode; in plugin mode these fields
        // stay null, which is harmless because no menu items exist.
        if (runMode == VltMainPanel.RUN_MODE_STANDALONE) {
            // no menu bar and filter region in run mode RUN_MODE_PLUGIN
            actionMenuFilter = new VltMainPanel_jMenu_Filter_changeAdapter(this);
            actionMenuFilterClear = new VltMainPanel_FilterClear_actionAdapter(this);
            actionMenuSetting = new VltMainPanel_setting_actionAdapter(this);
            actionMenuHelp = new VltMainPanel_Help_actionAdapter(this);
            actionMenuRegex = new VltMainPanel_Regex_actionAdapter(this);
            actionCheckBoxMenuFilterResend = new VltMainPanel_jCheckBoxMenuItem_FilterResend_actionAdapter(this);
            actionCheckBoxMenuFilterGWIP = new VltMainPanel_jCheckBoxMenuItem_FilterGWIP_actionAdapter(this);
            actionCheckBoxMenuFilterDirection = new VltMainPanel_jCheckBoxMenuItem_FilterDirection_actionAdapter(this);
            actionCheckBoxMenuFilterProtocols = new VltMainPanel_jCheckBoxMenuItem_FilterProtocols_actionAdapter(this);
            actionCheckBoxMenuFilterCmdMsg = new VltMainPanel_jCheckBoxMenuItem_FilterCmdMsg_actionAdapter(this);
            actionCheckBoxMenuFilterCallRef = new VltMainPanel_jCheckBoxMenuItem_FilterCallRef_actionAdapter(this);
            actionCheckBoxMenuFilterChannel = new VltMainPanel_jCheckBoxMenuItem_FilterChannel_actionAdapter(this);
            actionCheckBoxMenuFilterCall = new VltMainPanel_jCheckBoxMenuItem_FilterCall_actionAdapter(this);
            actionCheckBoxMenuFilterSelectedRows = new VltMainPanel_jCheckBoxMenuItem_FilterSelectedRows_actionAdapter(
                    this);
            actionCheckBoxMenuEnableSearch = new VltMainPanel_jCheckBoxMenuItem_EnableSearch_actionAdapter(this);
            actionCheckBoxMenuAbnormalDisconnect = new VltMainPanel_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter(
                    this);
            actionCheckBoxMenuExcludeKeepalive = new VltMainPanel_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter(this);
        }

        this.setLayout(borderLayoutMain);

        initToolBar();

        panelToolBar.setLayout(borderLayoutPanelToolBar);
        panelToolBar.add(jToolBar_Main, BorderLayout.WEST);

        this.add(panelToolBar, BorderLayout.NORTH);

        jtabPane.setTabPlacement(SwingConstants.BOTTOM);
        jtabPane.setToolTipText("Log panel tabulation");
        // The container listener calls jtabPane_componentRemoved, so closing a tab always re-picks
        // the current panel.
        jtabPane.addContainerListener(new VltMainPanel_jtabPane_containerAdapter(this));
        // Index -1 means no tab is selected, matching the empty pane so that
        // updateCurrentVltPanel(-1) finds no panel.
        jtabPane.setSelectedIndex(-1); // make a unselected state

        this.add(jtabPane, BorderLayout.CENTER);

        // In plugin mode the status bar writes into the host's two labels; standalone it is a
        // normal status bar.
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            statusBar = new VltStatusBar(rtmtInfoLabel, rtmtValueLabel, runMode);
        }
        else {
            statusBar = new VltStatusBar();
        }
        jpbProgress = progressDialog.getProgressBar();

        this.add(statusBar, BorderLayout.SOUTH);
    }

    /**
     * Runs only once, guarded by isDestroyCalled; being synchronized keeps two threads from both
     * passing the guard.
     */
    public synchronized void destroy() {
        if (isDestroyCalled == false) {
            isDestroyCalled = true;
            // Remove all the tabs
            while (jtabPane.getTabCount() > 0) {
                jtabPane.remove(0);
            }

            vltCurrentPanel = null;
            // With no tabs left this takes the null branch, disables menus and clears the status
            // bar, so it must run before statusBar is destroyed below.
            updateCurrentVltPanel(-1);

            jpbProgress = null;

            if (statusBar != null) {
                statusBar.destroy();
                statusBar = null;
            }

            jButton_New.removeActionListener(actionNew);
            jButton_SaveTrans.removeActionListener(actionSaveTrans);
            jButton_Copy.removeActionListener(actionCopy);
            jButton_Paste.removeActionListener(actionPaste);
            jButton_Find.removeActionListener(actionFind);
            if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
                jButton_Columns.removeActionListener(actionColumnsTool);
            }
            jButton_FilterCustomized.removeActionListener(actionFilterCustomized);
            jButton_ListCallRefs.removeActionListener(actionListCallRefs);
            jButton_Append.removeActionListener(actionAppend);
            jButton_Config.removeActionListener(actionConfig);

            if (runMode == VltMainPanel.RUN_MODE_STANDALONE) {
                // no menu bar and filter region in run mode RUN_MODE_PLUGIN
                if (jMenuBar_Main != null) {
                    jMenuItem_Exit.removeActionListener(actionExit);
                    jMenuItem_About.removeActionListener(actionAbout);
                    jMenu_Filter.removeChangeListener(actionMenuFilter);

                    jMenuItem_New.removeActionListener(actionNew);
                    jMenuItem_Append.removeActionListener(actionAppend);
                    jMenuItem_Open.removeActionListener(actionOpen);
                    jMenuItem_Close.removeActionListener(actionClose);
                    jMenuItem_SaveTrans.removeActionListener(actionSaveTrans);

                    jCheckBoxMenuItem_Retry.removeActionListener(actionColumns);
                    jCheckBoxMenuItem_Timestamp.removeActionListener(actionColumns);
                    jCheckBoxMenuItem_IP.removeActionListener(actionColumns);
                    jCheckBoxMenuItem_Direction.removeActionListener(actionColumns);
                    jCheckBoxMenuItem_Protocol.removeActionListener(actionColumns);
                    jCheckBoxMenuItem_Msg.removeActionListener(actionColumns);
                    jCheckBoxMenuItem_CallRef.removeActionListener(actionColumns);
                    jCheckBoxMenuItem_Channel.removeActionListener(actionColumns);
                    jMenuItem_Copy.removeActionListener(actionCopy);
                    jMenuItem_Paste.removeActionListener(actionPaste);
                    jMenuItem_Find.removeActionListener(actionFind);
                    jMenuItem_FindAgain.removeActionListener(actionFindAgain);
                    jMenuItem_FilterClear.removeActionListener(actionMenuFilterClear);
                    jMenuItem_FilterCustomized.removeActionListener(actionFilterCustomized);
                    jMenuItem_ListCallRefs.removeActionListener(actionListCallRefs);
                    jMenuItem_Setting.removeActionListener(actionMenuSetting);
                    jMenuItem_Help.removeActionListener(actionMenuHelp);
                    jMenuItem_Regex.removeActionListener(actionMenuRegex);

                    jCheckBoxMenuItem_FilterResend.removeActionListener(actionCheckBoxMenuFilterResend);
                    jCheckBoxMenuItem_FilterGWIP.removeActionListener(actionCheckBoxMenuFilterGWIP);
                    jCheckBoxMenuItem_FilterDirection.removeActionListener(actionCheckBoxMenuFilterDirection);
                    jCheckBoxMenuItem_FilterProtocols.removeActionListener(actionCheckBoxMenuFilterProtocols);
                    jCheckBoxMenuItem_FilterCmdMsg.removeActionListener(actionCheckBoxMenuFilterCmdMsg);
                    jCheckBoxMenuItem_FilterCallRef.removeActionListener(actionCheckBoxMenuFilterCallRef);
                    jCheckBoxMenuItem_FilterChannel.removeActionListener(actionCheckBoxMenuFilterChannel);
                    jCheckBoxMenuItem_FilterCall.removeActionListener(actionCheckBoxMenuFilterCall);
                    jCheckBoxMenuItem_FilterSelectedRows.removeActionListener(actionCheckBoxMenuFilterSelectedRows);
                    jCheckBoxMenuItem_EnableSearch.removeActionListener(actionCheckBoxMenuEnableSearch);
                    jCheckBoxMenuItem_AbnormalDisconnect.removeActionListener(actionCheckBoxMenuAbnormalDisconnect);
                    jCheckBoxMenuItem_ExcludeKeepalive.removeActionListener(actionCheckBoxMenuExcludeKeepalive);
                }
            }

            actionExit = null;
            actionAbout = null;
            actionNew = null;
            actionAppend = null;
            actionOpen = null;
            actionClose = null;
            actionSaveTrans = null;

            actionCopy = null;
            actionPaste = null;
            actionColumns = null;
            actionFind = null;
            actionFindAgain = null;
            actionColumnsTool = null;
            actionFilterCustomized = null;
            actionListCallRefs = null;
            actionConfig = null;

            actionMenuFilter = null;
            actionMenuFilterClear = null;
            actionMenuSetting = null;
            actionMenuHelp = null;
            actionMenuRegex = null;
            actionCheckBoxMenuFilterResend = null;
            actionCheckBoxMenuFilterGWIP = null;
            actionCheckBoxMenuFilterDirection = null;
            actionCheckBoxMenuFilterProtocols = null;
            actionCheckBoxMenuFilterCmdMsg = null;
            actionCheckBoxMenuFilterCallRef = null;
            actionCheckBoxMenuFilterChannel = null;
            actionCheckBoxMenuFilterCall = null;
            actionCheckBoxMenuFilterSelectedRows = null;
            actionCheckBoxMenuEnableSearch = null;
            actionCheckBoxMenuAbnormalDisconnect = null;
            actionCheckBoxMenuExcludeKeepalive = null;

            // Detaches the drop handler from the tabbed pane so drops stop reaching this panel.
            dt.removeDropTargetListener(dh);
            dh = null;

            // File viewers and VltDebug are shut down before the dialogs, and the Swing children
            // are removed last.
            cleanFileViewer();
            VltDebug.destroy();
            destroyDialogs();

            this.removeAll();
            this.removeNotify();

            System.gc();
        }
        else {
            VltDebug.log(VltDebug.T_ERROR, "Destroy method is called more than once.");
        }
    }

    /**
     * Returns false when a worker is still alive or the user cancels the file chooser, and true
     * when a job is set up or an error dialog explained why none was.
     */
    private boolean runThread(int type) {
        if ((thread != null) && (thread.isAlive())) {
            return false;
        }

        // Set before the checks below; run only reads it on the new thread, which is created after
        // a successful check.
        threadType = type;
        // Menu open and append ask the chooser for files here; drag and drop jobs already have
        // parsingFiles set by dndPreAction.
        if ((type == THREAD_OPENFILE) || (type == THREAD_APPENDFILE)) {
            // Appending needs an existing tab; without one the user is told, and no thread is
            // created.
            if ((type == THREAD_APPENDFILE) && (vltCurrentPanel == null)) {
                JOptionPane.showMessageDialog(rootFrame, "No log file(s) currently open to append.",
                        "No log file(s) to append.", JOptionPane.ERROR_MESSAGE);
                return true;
            }

            // A null result means the chooser was cancelled, so no job is set up.
            parsingFiles = fileChooser.openFiles(jpbProgress);
            if (parsingFiles == null) {
                return false;
            }
            progressDialog.adjustSetting("Parsing", false);
        }
        else if (type == THREAD_SAVETRANS) {
            if (vltCurrentPanel == null) {
                JOptionPane.showMessageDialog(rootFrame, "No log file(s) containing valid messages to save.",
                        "No messages to save.", JOptionPane.ERROR_MESSAGE);
                return true;
            }

            savingFile = fileChooser.saveFile();
            if (savingFile == null) {
                return false;
            }
            progressDialog.adjustSetting("Saving", true);
        }
        else if ((type == THREAD_DND_OPENFILE) || (type == THREAD_DND_APPENDFILE)) {
            if ((type == THREAD_DND_APPENDFILE) && (vltCurrentPanel == null)) {
                JOptionPane.showMessageDialog(rootFrame, "No log file(s) currently open to append.",
                        "No log file(s) to append.", JOptionPane.ERROR_MESSAGE);
                return true;
            }

            progressDialog.adjustSetting("Parsing", false);
        }

        // The thread is not started here; it is handed to the progress dialog together with
        // showing it, and run executes on that thread.
        thread = new Thread(this, "VltMainPanel");
        progressDialog.setRunningThread(thread);
        progressDialog.setVisible(true);

        return true;
    }

    /**
     * Runs on the worker thread: open and drag-and-drop open share one body, as do append and
     * drag-and-drop append, since parsingFiles is already filled for both.
     */
    public void run() {
        switch (threadType) {
        case THREAD_OPENFILE:
            new_actionPerformed_thread();
            postThreadAction();
            break;
        case THREAD_APPENDFILE:
            append_actionPerformed_thread();
            postThreadAction();
            break;
        case THREAD_SAVETRANS:
            saveTrans_actionPerformed_thread();
            postThreadAction();
            break;
        case THREAD_DND_OPENFILE:
            new_actionPerformed_thread();
            postThreadAction();
            break;
        case THREAD_DND_APPENDFILE:
            append_actionPerformed_thread();
            postThreadAction();
            break;
        // Reached only when threadType is THREAD_NONE or unknown, and then only logs.
        default:
            VltDebug.log(VltDebug.T_INFO, "VltMainPanel thread : default");
            break;
        }
    }

    /**
     * Empties and drops the file list so the next job starts clean, forgets the save target and
     * hides the progress dialog.
     */
    private void postThreadAction() {
        if (parsingFiles != null) {
            // removeAllElements empties the very Vector the chooser or drop handler supplied, not
            // a copy.
            parsingFiles.removeAllElements();
            parsingFiles = null;
        }
        savingFile = null;
        progressDialog.setVisible(false);
    }

    /**
     * With no frame given, walks up the parents to the first Window and keeps it; the cast assumes
     * that window is a JFrame, and an unattached panel returns null.
     */
    public Window getFrame() {
        if (rootFrame == null) {
            Container cont = getParent();

            while ((cont != null) && !(cont instanceof Window)) {
                cont = cont.getParent();
            }
            rootFrame = (JFrame) cont;
        }

        return rootFrame;
    }

    /**
     * Turns the other filter items on or off; FilterSelectedRows, Clear All Filters and List All
     * CallRefs are left alone, so the row filter can still be turned off.
     */
    public void setEnableWhenFilterBySelectedRows(boolean enable) {
        if ((runMode == VltMainPanel.RUN_MODE_PLUGIN) || jMenuBar_Main == null) {
            return;
        }

        jMenuItem_FilterCustomized.setEnabled(enable);
        jCheckBoxMenuItem_FilterResend.setEnabled(enable);
        jCheckBoxMenuItem_FilterGWIP.setEnabled(enable);
        jCheckBoxMenuItem_FilterCall.setEnabled(enable);
        jCheckBoxMenuItem_FilterChannel.setEnabled(enable);
        jCheckBoxMenuItem_FilterCallRef.setEnabled(enable);
        jCheckBoxMenuItem_FilterCmdMsg.setEnabled(enable);
        jCheckBoxMenuItem_FilterProtocols.setEnabled(enable);
        jCheckBoxMenuItem_FilterDirection.setEnabled(enable);
        jCheckBoxMenuItem_EnableSearch.setEnabled(enable);
        jCheckBoxMenuItem_AbnormalDisconnect.setEnabled(enable);
        jCheckBoxMenuItem_ExcludeKeepalive.setEnabled(enable);
    }

    /**
     * Copies each flag of the current panel's VltFilterType into its Filter check box; setSelected
     * fires no ActionEvent, so no filter handler runs.
     */
    public void updateFilterGUI() {
        if (vltCurrentPanel != null) {
            VltConfig config = vltCurrentPanel.getConfig();
            VltFilterType ft = config.getFilterType();

            if (runMode == VltMainPanel.RUN_MODE_STANDALONE) {
                // no menu bar and filter region in run mode RUN_MODE_PLUGIN
                jCheckBoxMenuItem_FilterResend.setSelected(ft.getReSend());
                jCheckBoxMenuItem_FilterGWIP.setSelected(ft.getDeviceIP());
                jCheckBoxMenuItem_FilterCall.setSelected(ft.getCall());
                jCheckBoxMenuItem_FilterSelectedRows.setSelected(ft.getSelectedRows());
                jCheckBoxMenuItem_FilterChannel.setSelected(ft.getChannel());
                jCheckBoxMenuItem_FilterCallRef.setSelected(ft.getCallRef());
                jCheckBoxMenuItem_FilterCmdMsg.setSelected(ft.getCmdMsg());
                jCheckBoxMenuItem_FilterProtocols.setSelected(ft.getProtocol());
                jCheckBoxMenuItem_FilterDirection.setSelected(ft.getDirection());
                jCheckBoxMenuItem_EnableSearch.setSelected(ft.getSearch());
                jCheckBoxMenuItem_AbnormalDisconnect.setSelected(ft.getAbnormDisc());
                jCheckBoxMenuItem_ExcludeKeepalive.setSelected(ft.getKeepAlive());
            }

            ft = null;
            config = null;
        }
    }

    /**
     * Sets each column box from the current panel, using the same index order, 0 Retry to 7
     * Channel, as jMenu_Columns_actionPerformed.
     */
    private void updateColumnsGUI() {
        if ((vltCurrentPanel != null) && (runMode == VltMainPanel.RUN_MODE_STANDALONE) && (jMenuBar_Main != null)) {
            jCheckBoxMenuItem_Retry.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.IS_RETRY));
            jCheckBoxMenuItem_Timestamp.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.TIMESTAMP));
            jCheckBoxMenuItem_Direction.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.DIRECTION));
            jCheckBoxMenuItem_IP.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.GWIP));
            jCheckBoxMenuItem_Protocol.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.PROTOCOL));
            jCheckBoxMenuItem_Msg.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.CMD_MSG));
            jCheckBoxMenuItem_CallRef.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.CALL_REF));
            jCheckBoxMenuItem_Channel.setSelected(vltCurrentPanel.isColumnSelected(MsgRow.CHANNEL));
        }
    }

    /**
     * Drops the old tab toolbar, chooses the current panel, shows its toolbar and status, and
     * enables or disables the menus to match.
     */
    private void updateCurrentVltPanel(int tabIndex) {
        // Index 0 is always the main toolbar, so any later component is the previous tab's
        // toolbar.
        if (panelToolBar.getComponentCount() > 1) {
            panelToolBar.remove(panelToolBar.getComponentCount() - 1);
        }

        // An index past the last tab clears the panel; for example, with two tabs, 2 gives null, 1
        // gives the second tab, and -1 gives whichever tab is selected.
        if (tabIndex >= jtabPane.getComponentCount()) {
            vltCurrentPanel = null;
        }
        else if (tabIndex >= 0) {
            vltCurrentPanel = (VltPanel) jtabPane.getComponentAt(tabIndex);
        }
        else {
            vltCurrentPanel = (VltPanel) jtabPane.getSelectedComponent();
        }

        if (vltCurrentPanel != null) {
            panelToolBar.add(vltCurrentPanel.getToolBar(), BorderLayout.CENTER);
            vltCurrentPanel.updateStatus();

            mbSetEnabled(true);
        }
        else { // null
            mbSetEnabled(false);
            statusBar.clear();
        }
        panelToolBar.repaint();
        // Runs last so the column boxes reflect the newly chosen panel.
        updateColumnsGUI();
    }

    /**
     * Returns the static array itself, so a caller changing an entry changes the names for all
     * users.
     */
    public static String[] getThemeNameList() {
        return THEME_NAMES;
    }

    public static String[] getFontNameList() {
        return FONT_NAMES;
    }

    public int getCurrentThemeIndex() {
        return indexTheme;
    }

    public int getCurrentFontIndex() {
        return indexFont;
    }

    /**
     * Keeps one viewer per file name: an existing viewer is restored from its minimized state and
     * shown, otherwise a new one is built and stored under a new String copy of the name.
     */
    public void openFileViewer(String fileName, int line) {
        if (fileName != null) {
            try {
                VltFileViewer viewer = (VltFileViewer) hashFileViewer.get(fileName);
                if (viewer != null) {
                    viewer.setState(JFrame.NORMAL);
                    viewer.setVisible(true);
                }
                else {
                    viewer = new VltFileViewer(fileName, this);
                    hashFileViewer.put(new String(fileName), viewer);
                }
                viewer.toLine(line);
            }
            catch (OutOfMemoryError eOOM) {
                // If building the viewer runs out of memory, the name is removed and the user is
                // told.
                hashFileViewer.remove(fileName);
                VltDebug.dialogOutOfMemory("No more memory for opening " + fileName
                        + ".", true);
            }
        }
    }

    public void removeFileViewer(String fileName) {
        // Hashtable throws NullPointerException for a null key, so a null name is ignored.
        if (fileName != null) {
            hashFileViewer.remove(fileName);
        }
    }

    /**
     * Reapplies the current look and feel to every open file viewer after a theme or font change.
     */
    private void setFileViewerFontSize() {
        Enumeration e = hashFileViewer.elements();
        VltFileViewer viewer = null;

        while (e.hasMoreElements() == true) {
            viewer = (VltFileViewer) e.nextElement();
            VltLookAndFeel.update(viewer);
        }
        viewer = null;
        e = null;
    }

    /**
     * Works on a snapshot from getComponents, skips anything that is not a VltPanel, and passes
     * the point size, for example 12, rather than the font index.
     */
    private void setVltPanelDialogLookAndFeel() {
        Object[] comp = jtabPane.getComponents();
        Object child = null;
        VltPanel p = null;

        int count = jtabPane.getComponentCount();
        int fontSize = FONT_SIZE[indexFont];
        for (int i = 0; i < count; i++) {
            child = comp[i];
            if (child instanceof VltPanel) {
                p = (VltPanel) child;
                p.setLookAndFeel(fontSize);
            }
            comp[i] = null;
        }

        p = null;
        child = null;
        comp = null;
    }

    /**
     * Applies a theme index and a font index; an index out of range or equal to the current one is
     * ignored, and nothing is refreshed unless one of them changed.
     */
    public void setLookAndFeel(int theme, int font) {
        boolean modified = false;
        int i = 0;

        // For example, setLookAndFeel(1, 5) switches to High Contrast, ignores font 5 because only
        // 0 to 2 are valid, and still refreshes because the theme changed.
        if ((theme >= 0) && (theme < arrayTheme.length) && (indexTheme != theme)) {
            VltDebug.log(VltDebug.T_INFO, "Theme changing: form (" + THEME_NAMES[indexTheme] + ") to ("
                    + THEME_NAMES[theme] + ")");
            indexTheme = theme;
            modified = true;
            VltLookAndFeel.setTheme(arrayTheme[indexTheme]);
        }

        if ((font >= 0) && (font < FONT_SIZE.length) && (indexFont != font)) {
            VltDebug.log(VltDebug.T_INFO, "Font size changing: form (" + FONT_NAMES[indexFont] + ") to ("
                    + FONT_NAMES[font] + ")");
            indexFont = font;
            modified = true;
            VltLookAndFeel.setFontSizeName(FONT_SIZE[indexFont]);

            // Apply the new font to every open log panel
            int tabCount = jtabPane.getComponentCount();
            VltPanel vltPanel = null;
            if (tabCount > 0) {
                for (i = 0; i < tabCount; i++) {
                    vltPanel = (VltPanel) jtabPane.getComponent(i);
                    // Each tab gets the font index, not the point size, and then retranslates its
                    // messages with the new font.
                    vltPanel.setFontSizeLevel(font);
                    vltPanel.transMsg();
                }
                vltPanel = null;
            }
        }

        // Refreshes the frame, viewers, tabs and each dialog; the about box is packed again so it
        // resizes for the new font.
        if (modified) {
            VltLookAndFeel.update(rootFrame);
            setFileViewerFontSize();
            setVltPanelDialogLookAndFeel();
            VltLookAndFeel.update(aboutBox);
            aboutBox.pack();
            VltLookAndFeel.update(configDialog);
            VltLookAndFeel.update(fileChooser.getJFileChooser());
            VltLookAndFeel.update(progressDialog);
        }
    }

    /**
     * Runs on the worker: builds a new panel, connects drag and drop, the progress dialog and the
     * status bar, then parses the files; this method does not insert the panel into the tabs.
     */
    private void addVltPanel(Vector vFile) {
        try {
            VltPanel panel = new VltPanel(rootFrame, this);
            panel.activateDND(dh);
            panel.setProgressDialog(progressDialog);
            panel.setStatusBar(statusBar);
            statusBar.setStatus("VLT is parsing trace files. Please wait...");
            panel.addFiles(vFile);
        }
        catch (OutOfMemoryError eOOM) {
            VltDebug.dialogOutOfMemory("No more memory for this operation.", true);
        }
    }

    /**
     * Inserts a finished panel as the first tab, with its name as title and tooltip, after giving
     * it the current font index and a row height of size plus 4, 16 at the default 12.
     */
    public void addVltPanel(VltPanel panel) {
        if (panel != null) {
            panel.setFontSizeLevel(this.getCurrentFontIndex());
            panel.setTableRowHeight(FONT_SIZE[indexFont] + 4);
            jtabPane.insertTab(panel.getPanelName(), null, panel, panel.getPanelName(), 0);
            // Passing -1 makes whichever tab the pane now has selected the current one.
            updateCurrentVltPanel(-1);
        }
    }

    /**
     * Public entry that re-picks the current panel from a tab index, with the index rules of
     * updateCurrentVltPanel.
     */
    public void stateChanged(int tabIndex) {
        updateCurrentVltPanel(tabIndex);
    }

    /**
     * Called through the container listener added in jbInit whenever a tab is removed, so the
     * current panel is re-picked from the selection.
     */
    void jtabPane_componentRemoved(ContainerEvent e) {
        updateCurrentVltPanel(-1);
    }

    /**
     * Tears the panel down before ending the process with status 0.
     */
    public void jMenu_Exit_actionPerformed(ActionEvent e) {
        destroy();
        System.exit(0);
    }

    public void about_actionPerformed(ActionEvent e) {
        aboutBox.setVisible(true);
    }

    /**
     * Starts the open-files flow; the result of runThread is not used.
     */
    public void new_actionPerformed(ActionEvent e) {
        runThread(THREAD_OPENFILE);
    }

    private void new_actionPerformed_thread() {
        addVltPanel(parsingFiles);
    }

    /**
     * Starts the append flow, which needs a current tab.
     */
    void append_actionPerformed(ActionEvent e) {
        runThread(THREAD_APPENDFILE);
    }

    /**
     * Runs on the worker; the files go into the current tab unless it is gone or already parsing,
     * in which case nothing is added.
     */
    private void append_actionPerformed_thread() {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            try {
                statusBar.setStatus("VLT is parsing trace files. Please wait...");
                vltCurrentPanel.addFiles(parsingFiles);
            }
            catch (OutOfMemoryError eOOM) {
                VltDebug.dialogOutOfMemory("No more memory for this operation.", true);
            }
        }
    }

    /**
     * Forwards "Open Trace File" to the current tab unless it is still parsing.
     */
    void openSelected_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            vltCurrentPanel.openSelected();
        }
    }

    /**
     * Removing the tab fires the container listener, which picks the next current panel.
     */
    void close_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel != null) {
            jtabPane.remove(vltCurrentPanel);
        }
    }

    /**
     * Starts the save flow, which asks for a target file before the worker is set up.
     */
    void saveTrans_actionPerformed(ActionEvent e) {
        runThread(THREAD_SAVETRANS);
    }

    /**
     * Runs on the worker; savingFile is null if the chooser was cancelled, so nothing is written
     * then.
     */
    private void saveTrans_actionPerformed_thread() {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)
                && (savingFile != null)) {
            statusBar.setStatus("VLT is saving messages. Please wait...");
            vltCurrentPanel.saveTrans(savingFile);
            vltCurrentPanel.updateStatus();
            savingFile = null;
        }
    }

    /**
     * Decides what happens to dropped files: only with an idle current tab is the user asked
     * whether to append; any other answer, or no such tab, opens them in a new tab.
     */
    void dndPreAction(Vector vFile) {
        if (vFile == null) {
            return;
        }

        int returnOpt = JOptionPane.NO_OPTION;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            // Closing the dialog returns CLOSED_OPTION, which is not YES_OPTION, so the files open
            // in a new tab.
            returnOpt = JOptionPane.showConfirmDialog(rootFrame, "Append to current view?", null, JOptionPane.YES_NO_OPTION);
        }

        if (returnOpt == JOptionPane.YES_OPTION) {
            // Set before runThread because the drag-and-drop branch there does not ask the chooser
            // for files.
            parsingFiles = vFile;
            runThread(THREAD_DND_APPENDFILE);
        }
        else {
            parsingFiles = vFile;
            runThread(THREAD_DND_OPENFILE);
        }
    }

    /**
     * Pushes all eight column boxes into the current tab by index, whichever box fired, and
     * ignores the event while parsing or in plugin mode.
     */
    void jMenu_Columns_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel == null) || (vltCurrentPanel.isParsing() == true)
                || (runMode == VltMainPanel.RUN_MODE_PLUGIN)) {
            // no Columns setting in run mode RUN_MODE_PLUGIN
            return;
        }

        vltCurrentPanel.setColumnSelected(MsgRow.IS_RETRY, jCheckBoxMenuItem_Retry.isSelected());
        vltCurrentPanel.setColumnSelected(MsgRow.TIMESTAMP, jCheckBoxMenuItem_Timestamp.isSelected());
        vltCurrentPanel.setColumnSelected(MsgRow.DIRECTION, jCheckBoxMenuItem_Direction.isSelected());
        vltCurrentPanel.setColumnSelected(MsgRow.GWIP, jCheckBoxMenuItem_IP.isSelected());
        vltCurrentPanel.setColumnSelected(MsgRow.PROTOCOL, jCheckBoxMenuItem_Protocol.isSelected());
        vltCurrentPanel.setColumnSelected(MsgRow.CMD_MSG, jCheckBoxMenuItem_Msg.isSelected());
        vltCurrentPanel.setColumnSelected(MsgRow.CALL_REF, jCheckBoxMenuItem_CallRef.isSelected());
        vltCurrentPanel.setColumnSelected(MsgRow.CHANNEL, jCheckBoxMenuItem_Channel.isSelected());
    }

    /**
     * Forwards the list-callrefs action to the current tab unless it is parsing.
     */
    void listCallRefs_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            vltCurrentPanel.listCallRefs();
        }
    }

    /**
     * Shows the configuration dialog in either mode, unlike setting_actionPerformed, which works
     * only in standalone mode.
     */
    void showConfigDialog(ActionEvent e) {
        configDialog.setVisible(true);
    }

    /**
     * Forwards the advanced filter to the current tab unless it is parsing.
     */
    void filterCustomized_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            vltCurrentPanel.runAdvancedFilter();
        }
    }

    /**
     * Find and Find Again are both forwarded to the current tab, which keeps the search state.
     */
    void find_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            vltCurrentPanel.find();
        }
    }

    void findAgain_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            vltCurrentPanel.findAgain();
        }
    }

    /**
     * Filter flag slots used by these handlers are 0 retries, 2 direction, 3 device IP, 4
     * protocol, 5 message type, 6 callref, 7 channel, 8 call, 9 keepalive, 10 keyword, 11 abnormal
     * disconnect and 12 selected rows.
     */
    void jCheckBoxMenuItem_AbnormalDisconnect_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_AbnormalDisconnect.isSelected(), selectOrig = vltCurrentPanel
                    .getConfig().getFilterType().getAbnormDisc();

            // The old flag is saved before the change and written back if execFilter fails, so the
            // config keeps the last filter that worked.
            vltCurrentPanel.getConfig().setSelected(VltConfig.ABNORMDISC, selected);
            VltDebug.log(VltDebug.T_INFO, "AbnormalDisconnect : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                // restore the previous state when the filter fails
                vltCurrentPanel.getConfig().setSelected(VltConfig.ABNORMDISC, selectOrig);
            }
        }
    }

    /**
     * Same save, set and restore pattern with slot 9; the tab toolbar is refreshed whether or not
     * the filter succeeded.
     */
    void jCheckBoxMenuItem_ExcludeKeepalive_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_ExcludeKeepalive.isSelected(), selectOrig = vltCurrentPanel
                    .getConfig().getFilterType().getKeepAlive();

            vltCurrentPanel.getConfig().setSelected(VltConfig.KEEPALIVE, selected);
            VltDebug.log(VltDebug.T_INFO, "ExcludeKeepalive : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                // restore the previous state when the filter fails
                vltCurrentPanel.getConfig().setSelected(VltConfig.KEEPALIVE, selectOrig);
            }
            vltCurrentPanel.updateToolBar();
        }
    }

    /**
     * The keyword filter keeps its flag and its text in slot 10, so both are saved before the
     * change and both are restored on failure.
     */
    void jCheckBoxMenuItem_EnableSearch_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selectedOrig = vltCurrentPanel.getConfig().getFilterType().getSearch(), selected = false;
            String keywordOrig = vltCurrentPanel.getConfig().getFilterType()
                    .getFilterStr()[VltConfig.SEARCH], keyword = null;

            selected = jCheckBoxMenuItem_EnableSearch.isSelected();

            // Turning the filter on prompts for a keyword, offering the old one; cancelling leaves
            // the filter off, while turning it off keeps the stored text.
            if (selected == true) {
                keyword = vltCurrentPanel.getKeyword(keywordOrig);
                if (keyword == null) {
                    selected = false;
                }
                else {
                    vltCurrentPanel.getConfig().setData(VltConfig.SEARCH, keyword);
                }
                keyword = null;
            }
            vltCurrentPanel.getConfig().setSelected(VltConfig.SEARCH, selected);
            VltDebug.log(VltDebug.T_INFO, "Keyword : " + selected);

            // For example, with the filter off and "abc" stored, the user turns it on and enters
            // "xyz"; if execFilter fails, the flag goes back to off and the text back to "abc".
            if (vltCurrentPanel.execFilter(0) == false) {
                // restore the previous state when the filter fails
                vltCurrentPanel.getConfig().setSelected(VltConfig.SEARCH, selectedOrig);
                vltCurrentPanel.getConfig().setData(VltConfig.SEARCH, keywordOrig);
                VltDebug.log(VltDebug.T_INFO, "Keyword : recovered");
            }
            vltCurrentPanel.updateToolBar();
        }
    }

    /**
     * Unlike the single-flag handlers above, this one backs up the whole flag array and restores
     * all of it if the filter fails; slot 4 is set here.
     */
    void jCheckBoxMenuItem_FilterProtocols_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterProtocols.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.PROTOCOL, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterProtocols : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * Same backup, set and restore pattern for the message-type flag in slot 5.
     */
    void jCheckBoxMenuItem_FilterCmdMsg_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterCmdMsg.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.CMD_MSG, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterCmdMsg : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * Same pattern for the channel flag in slot 7.
     */
    void jCheckBoxMenuItem_FilterChannel_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterChannel.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.CHANNEL, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterChannel : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * Same pattern for the direction flag in slot 2.
     */
    void jCheckBoxMenuItem_FilterDirection_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterDirection.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.DIRECTION, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterDirection : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * Resets every filter on the current tab, then refreshes its toolbar and the Filter check
     * boxes before restoring the table to its default view.
     */
    void filterClear_actionPerformed(ActionEvent e) {
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            // check whether memory is enough or not to apply FilterClear
            if (VltDebug.isEnoughMemory() == false) {
                VltDebug.dialogOutOfMemory("Not enough memory for applying filters.", true);
                return;
            }

            vltCurrentPanel.getConfig().resetFilters();
            vltCurrentPanel.updateToolBar();
            this.updateFilterGUI();
            VltDebug.log(VltDebug.T_INFO, "FilterClear...");

            vltCurrentPanel.setTableToDefault();
        }
    }

    /**
     * Same backup, set and restore pattern for the device IP flag in slot 3.
     */
    void jCheckBoxMenuItem_FilterGWIP_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterGWIP.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.DEVICE_IP, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterDeviceIP : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * Same pattern for the callref flag in slot 6.
     */
    void jCheckBoxMenuItem_FilterCallRef_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterCallRef.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.CALL_REF, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterCallRef : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * Same pattern for the retries flag in slot 0.
     */
    void jCheckBoxMenuItem_FilterResend_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterResend.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.IS_RETRY, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterResend : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * Same pattern for the call flag in slot 8.
     */
    void jCheckBoxMenuItem_FilterCall_actionPerformed(ActionEvent e) {
        boolean[] preType = null;

        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterCall.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.CALL, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterCall : " + selected);
            if (vltCurrentPanel.execFilter(0) == false) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            }
        }
    }

    /**
     * The row filter runs execFilter(2) when turned on and execFilter(0) when turned off; only a
     * successful run changes whether the tab's menus and toolbar are disabled.
     */
    void jCheckBoxMenuItem_FilterSelectedRows_actionPerformed(ActionEvent e) {
        boolean[] preType = null;
        if ((vltCurrentPanel != null) && (vltCurrentPanel.isParsing() == false)) {
            boolean selected = jCheckBoxMenuItem_FilterSelectedRows.isSelected();
            preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();

            vltCurrentPanel.getConfig().setSelected(VltConfig.SELECTED_ROWS, selected);
            VltDebug.log(VltDebug.T_INFO, "FilterSelectedRows : " + selected);

            if (selected == true) { // For : selected
                if (vltCurrentPanel.execFilter(2)) {
                    // Till here, filter is successfully applied
                    vltCurrentPanel.setMenuAndToolBarDisable(selected);
                }
                else {
                    // Failure when turning on only clears slot 12 again, where the other handlers
                    // restore the whole array.
                    vltCurrentPanel.getConfig().setSelected(VltConfig.SELECTED_ROWS, !selected);
                }
            }
            else { // For : deselected
                if (vltCurrentPanel.execFilter(0) == false) {
                    vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
                }
                else {
                    vltCurrentPanel.setMenuAndToolBarDisable(selected);
                }
            }
        }
    }

    /**
     * Copies from whatever has keyboard focus: a text component's selection, or a table's selected
     * rows as tab-separated columns and newline-separated rows.
     */
    void copy_actionPerformed(ActionEvent e) {
        Component current = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        String strSelected = null;
        StringSelection ssCurrent = null;

        // When the root pane itself owns focus, the permanent focus owner is used to find the text
        // field or table.
        if (current instanceof JRootPane) {
            current = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        }

        if (current instanceof JTextComponent) { // for Edit.Copy
            // The selected text is passed through VltTool.htmlStringPurify before it reaches the
            // clipboard.
            strSelected = VltTool.htmlStringPurify(((JTextComponent) current).getSelectedText(),
                    true);
        }
        else if (current instanceof JTable) { // for Edit.Copy
            int[] rows = ((JTable) current).getSelectedRows();
            TableModel model = ((JTable) current).getModel();
            int columnCount = model.getColumnCount();
            int i = 0, j = 0;
            // For example, selected rows 3 and 5 of a two-column table give "a\tb\nc\td"; null
            // cells add nothing, and each cell value must be a String or the cast fails.

            // Starting from an empty string means a table with no selected rows still copies an
            // empty string to the clipboard.
            strSelected = "";
            for (j = 0; j < rows.length; j++) {
                if (j != 0) {
                    strSelected += "\n";
                }
                for (i = 0; i < columnCount; i++) {
                    if (i != 0) {
                        strSelected += "\t";
                    }
                    String cell = (String) ((JTable) current).getValueAt(rows[j], i);
                    if (cell != null) {
                        strSelected += cell;
                    }
                }
            }
        }

        // Null only when focus is on neither a text component nor a table, and then the clipboard
        // is left alone.
        if (strSelected != null) {
            VltDebug.log(VltDebug.T_DEBUG, "Copy event triggered by Button");

            // The StringSelection is given both as contents and as clipboard owner.
            ssCurrent = new StringSelection(strSelected);
            clipboardSystem.setContents(ssCurrent, ssCurrent);

            ssCurrent = null;
            strSelected = null;
        }
    }

    /**
     * Pastes only into a focused text component; tables and other components ignore Paste.
     */
    void paste_actionPerformed(ActionEvent e) {
        Component current = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

        if (current instanceof JRootPane) {
            current = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        }

        if (current instanceof JTextComponent) {
            JTextComponent cText = (JTextComponent) current;

            try { // paste the contents of clipboard
                // An exception from paste is logged as an empty clipboard and otherwise ignored.
                cText.paste();
            }
            catch (Exception eE) { // nothing in clipboard
                VltDebug.log(VltDebug.T_DEBUG, "paste : got Exception, nothing to be pasted");
            }
        }
    }

    void help_actionPerformed(ActionEvent e) {
        VltTool.helpWindow();
    }

    void regex_actionPerformed(ActionEvent e) {
        VltTool.regexWindow();
    }

    /**
     * In plugin mode the View menu item does not exist, so this handler does nothing there.
     */
    void setting_actionPerformed(ActionEvent e) {
        if (runMode == VltMainPanel.RUN_MODE_STANDALONE) {
            configDialog.setVisible(true);
        }
    }

    /**
     * Only plugin mode has the columns button and dialog; the dialog receives the current panel,
     * which may be null.
     */
    void jButton_Columns_actionPerformed(ActionEvent e) {
        if (runMode == VltMainPanel.RUN_MODE_PLUGIN) {
            // no Columns selection in run mode RUN_MODE_STANDALONE
            columnsDialog.show(vltCurrentPanel);
        }
    }

    /**
     * Shows an error message in the status bar's file path area.
     */
    void showErrorOnStatusBar(String msg) {
        statusBar.setFilePath(msg);
    }

    /**
     * Hides and destroys every file viewer; the map entries are not removed here.
     */
    public void cleanFileViewer() {
        Enumeration e = hashFileViewer.elements();
        VltFileViewer viewer = null;

        while (e.hasMoreElements() == true) {
            viewer = (VltFileViewer) e.nextElement();
            viewer.setVisible(false);
            viewer.destroy();
        }
        viewer = null;
        e = null;
    }
}
