/*
 * Lets the user pick log files to open, or a text file to save, through one shared Swing
 * JFileChooser whose dialogs are owned by the window given to the constructor or setRoot.
 * openFiles shows a multi-selection dialog and hands the chosen paths to getFileList. getFileList
 * keeps chosen plain files as they are, walks chosen directories breadth-first through
 * traverseDirectories, and then lets the user pick among the files found in a VltFileTable. The
 * invalid, duplicate and too-many results reach openFiles through three instance fields, which
 * openFiles resets before each gathering. saveFile keeps asking until the user picks a name that
 * does not exist or agrees to replace one.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.utils.VltDebug;
import com.cisco.vlt.utils.VltTool;

import java.awt.Window;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;

public class VltFileChooser {

    //-----------------------------------------------------------------/
    // variables 
    //-----------------------------------------------------------------/

    // java swing file chooser
    private JFileChooser jfc = new JFileChooser();

    // define the maximum number of files opened by one time
    private static final int FILE_OPEN_MAX = 1000;
    private static final int FILE_FIND_MAX = 1000;

    // current window which own this dialog
    private Window frame = null;

    // count invalid or nonexistent files
    private int fileInvCount = 0;

    // count duplicated files
    private int fileDupCount = 0;

    // set when the number of files reaches FILE_OPEN_MAX
    private boolean fileTooMany = false;

    // progress bar
    private JProgressBar progress = null;

    /**
     * Shared by both dialogs; directories are always accepted so the user can still navigate into
     * them. Other files show only when the name ends in .log or .txt, and endsWith is
     * case-sensitive, so readme.txt shows and A.LOG does not.
     */
    private static final FileFilter FILEFILTER = new FileFilter() {
		public boolean accept(File f) {
	    if (f.isDirectory()) {
	        return true;
	    }

	    // filter out non-log/txt files
	    String name = f.getName();
	    if (!name.endsWith(".log") && !name.endsWith(".txt")) {
	        return false;
	    }
	    return true; 
		}

		public String getDescription() {
	    return "*.log, *.txt";
		}
	};

    //-----------------------------------------------------------------/
    // local functions
    //-----------------------------------------------------------------/

    private Vector traverseDirectories(Vector vDir, Hashtable hTraversed) {

        // information
        Vector vFile = new Vector(0);

        // backup
        int mFileInvCount = this.fileInvCount;
        // The counters are updated in locals and written back to the fields only at the end, so
        // they add to whatever getFileList had already counted before the call.
        int mFileDupCount = this.fileDupCount;

        // vDir works as a queue: each pass takes the first directory and appends its
        // subdirectories at the end, so the walk is breadth-first. It stops when the queue is
        // empty or FILE_OPEN_MAX matching files are found, leaving the remaining directories
        // unvisited; reaching the cap here does not set fileTooMany.
        while (vDir.size() > 0 && vFile.size() < FILE_OPEN_MAX) {

            // get subdirectory path
            File file = (File)vDir.remove(0);
            File[] fArray = file.listFiles();
            file = null;

            // listFiles returns null when the path is not a directory or cannot be read, and such
            // a directory is skipped without being counted as invalid.
            if (fArray == null) {
                continue;
            }

            // separate dir from files
            for (int i = 0; i < fArray.length && vFile.size() < FILE_OPEN_MAX; i++) {

	            // check if this file is a symbolic link
	            String path = fArray[i].getPath();
	            file = fArray[i];
	            fArray[i] = null;

	            // disregard *.lnk
	            if (path.endsWith(".lnk")) {
	                // .lnk entries are judged by their name alone, counted as invalid and dropped
	                // before the duplicate check, so they never enter hTraversed.
	                mFileInvCount++;
	                VltDebug.log(VltDebug.T_INFO, "Symbolic link " + path + " not supported(2)");
	                file = null;
	                path = null;
	                continue;
	            }
	
	            // check if this file is traversed 
	            if (hTraversed.put(path, file) != null) {
	                // hTraversed already holds the paths that getFileList recorded, so an item
	                // reached both as a direct choice and inside a chosen directory is counted
	                // once as a duplicate. Matching is by the exact path string.
	                mFileDupCount++;
	                VltDebug.log(VltDebug.T_INFO, "Duplicated " + path + "(2)");
	                file = null;
	                path = null;
	                continue;
	            }
	
	            // put into the corresponding file list
	            if (file.exists()) {
	                // Directories are queued whatever their name, while regular entries are
	                // filtered by suffix. An existing file with another suffix is dropped silently
	                // and is not counted as invalid.
	                if (file.isDirectory()) {
	                    vDir.add(file);
	                }
	                else {
	                    // filter out non-log/txt files
	                    if (path.endsWith(".log") || path.endsWith(".txt")) {
	                        vFile.add(file);
	                    }
	                }
	            }
	            else {
	                // An entry listed by listFiles that no longer exists is counted as invalid.
	                mFileInvCount++;
	                VltDebug.log(VltDebug.T_INFO, "Path " + path + "doesn't exist (2)");
	            }
	            file = null;
	            path = null;
	            continue;
            }
    		
    		fArray = null;
        }
        this.fileInvCount = mFileInvCount;
        this.fileDupCount = mFileDupCount;

        // information
        VltDebug.log(VltDebug.T_INFO, "Listing " + vFile.size() + " files.");

        return vFile;
    }

    /**
     * Turns the chooser's selection into the list of files to open; directly chosen plain files
     * are kept with no suffix check. Returns null rather than an empty Vector when nothing is
     * kept, e.g. when every item is missing or a .lnk, or when the table is cancelled and no plain
     * file was chosen.
     */
    private Vector getFileList(File[] files) {

        // list of file 
        Vector vFile = new Vector(0);

        // list of subdirectory 
        Vector vDir = new Vector(0);

        // store traversed path of files or directories
        Hashtable hTraversed = new Hashtable();

        // backup
        String path = null; 
        int mFileInvCount = this.fileInvCount;
        int mFileDupCount = this.fileDupCount;
        boolean mFileTooMany = this.fileTooMany;

        // gather the path of files or directories as many as possible
        for (int i = 0; i < files.length; i++) {

            // check if this file is a symbolic link
            path = files[i].getPath();

            if (path.endsWith(".lnk")) {
                mFileInvCount++;
                VltDebug.log(VltDebug.T_INFO, "Symbolic link " + path + " not supported(1)");
                continue;
            }

            // check if this file is traversed 
            if (hTraversed.put(path, files[i]) != null) {
                mFileDupCount++;
                VltDebug.log(VltDebug.T_INFO, "Duplicated " + path + "(1)");
                path = null;
                continue;
            }

            // put into the corresponding file list
            if (files[i].exists()) {

                if (files[i].isDirectory()) {
                    vDir.add(files[i]);
                }
                else {
                    vFile.add(files[i]);
                    // Reaching exactly FILE_OPEN_MAX plain files stops the loop and skips the
                    // directory walk below, so the remaining chosen items are ignored. For
                    // example, 1005 chosen files yield 1000, with fileTooMany set.
                    if (vFile.size() == FILE_OPEN_MAX) {
                        mFileTooMany = true;
                        path = null;
                        break;
                    }
                }
            }
            else {
                mFileInvCount++;
                VltDebug.log(VltDebug.T_INFO, "Path " + files[i] + " doesn't exist(1)");
            }
            path = null;
        }

        // traverse directories if no too many files are found
        if (!mFileTooMany && vDir.size() > 0) {

            // The walk can take long, so the caller's progress bar, if one was given, shows an
            // indeterminate "Collecting log files" state until traverseDirectories returns.
            if (progress != null) {
                progress.setString("Collecting log files");
                progress.setIndeterminate(true);
            }

            Vector filesInDir = traverseDirectories(vDir, hTraversed);

            if (progress != null) {
                progress.setString("");
                progress.setIndeterminate(false);
            }

            // let user do some selection
            VltFileTable fileTable = new VltFileTable((JFrame)this.frame, filesInDir);
            // The VltFileTable constructor shows a modal dialog and returns only after it closes,
            // so the selection read here is final: row indices after OK, or null after Cancel or
            // Escape.
            int[] list = fileTable.getSelectedList();

            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // The table's rows were filled in the order of filesInDir, so each selected
                    // row index is also the position of its File in filesInDir.
                    File file = (File)filesInDir.get(list[i]);
                    vFile.add(file);
                    // Files picked in the table are appended after the directly chosen ones.
                    // Reaching FILE_OPEN_MAX drops the rest of the selection and sets fileTooMany
                    // so that openFiles warns.
                    if (vFile.size() == FILE_OPEN_MAX) {
                        mFileTooMany = true;
                        break;
                    }
                }
                list = null;
            }

            // clean up
            fileTable.destroy(); // destroy all listeners
            fileTable = null;

            filesInDir.removeAllElements();
            filesInDir = null;
        }

        vDir.removeAllElements();

        for (int i = 0; i < files.length; i++) {
            hTraversed.remove(files[i]);
        }

        vDir = null;
        hTraversed = null;

        if (vFile.size() <= 0) {
            vFile = null;
        }

        // The counters are written back only here, so openFiles sees the totals of both the direct
        // pass and the directory walk.
        this.fileInvCount = mFileInvCount;
        this.fileDupCount = mFileDupCount;
        this.fileTooMany = mFileTooMany;

        return vFile;
    }

    //-----------------------------------------------------------------/
    // global functions
    //-----------------------------------------------------------------/

    public File saveFile() {

        // setDialogTitle()
        jfc.setDialogTitle("Save File");

        // setMultiSelectionEnabled()
        jfc.setMultiSelectionEnabled(false);

        // rescanCurrentDirectory() : rescan the current directory
        jfc.rescanCurrentDirectory();

        // setFileSelectionMode() : JFileChooser.FILES_ONLY is default
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // repaint the chooser
        jfc.repaint();

        // show *.log and *.txt files only
        jfc.setFileFilter(FILEFILTER);

        File file = null;

        // Loops until the user either cancels, which returns null, or approves a name that does
        // not exist or agrees to replace it. Answering No to the replace prompt shows the save
        // dialog again with the same settings.
        while (true) {

            if (jfc.showSaveDialog(this.frame) != JFileChooser.APPROVE_OPTION) {
                return null;
            }

            // get the selected file name
            file = jfc.getSelectedFile();
            if (file == null) {
                return file;
            }

            // append suffix if appropriate
            String filePath = file.getPath();
            // Any name not ending in .txt gets .txt appended, e.g. report becomes report.txt and
            // a.log becomes a.log.txt. The existence check below tests that final name.
            if (!filePath.endsWith(".txt")) {
                filePath = filePath + ".txt";
                file = new File(filePath);
            }

            // check if the selected file exists
            if (file.exists()) {
                int n = JOptionPane.showConfirmDialog(this.frame,
                    file.getPath() + " already exists.\n" +
                    "Do you want to replace it?",
                    "Save As", JOptionPane.YES_NO_OPTION);
                if (n != JOptionPane.YES_OPTION) {
                    continue;
                }
            }

            break;
        }

        return file;
    }

    /**
     * Returns the Vector of File objects to open. It returns null when the user cancels the
     * chooser or the too-many warning, or when nothing usable was gathered. The given bar is
     * stored in progress for getFileList to use while walking directories, and it may be null.
     */
    public Vector openFiles(JProgressBar p) {

        // backup
        progress = p;

        // get selected files
        File[] files;
        Vector fileList = null;

        // setDialogTitle() 
        jfc.setDialogTitle("Open Files");

        // setMultiSelectionEnabled()
        jfc.setMultiSelectionEnabled(true);

        // rescanCurrentDirectory() : rescan the current directory
        jfc.rescanCurrentDirectory();

        // setFileSelectionMode()
        jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        jfc.repaint();

        // select and filter deafult
        boolean entered = false;

        for (;;) {

            // The filter is set again on every pass. Approving a single directory enters it and
            // shows the dialog again, so only a selection that is not exactly one directory leaves
            // this loop.
            jfc.setFileFilter(FILEFILTER);
            jfc.repaint();

            // popup a file chooser dialog for file selection 
            if (jfc.showOpenDialog(this.frame) != JFileChooser.APPROVE_OPTION) {
                return null;
            }

            // perform file selection
            files = jfc.getSelectedFiles();

            // if user select a single directory, re-enter it
            if (files != null && files.length == 1 && files[0].isDirectory()) {

                entered = false; 

                // Retries every 100 ms, also after an exception, until the chooser reports the
                // chosen directory as its current one.
                while (!entered) {

                    try {
                        
                        jfc.setCurrentDirectory(files[0]);

                        if (jfc.getCurrentDirectory().compareTo(files[0]) == 0) {
                            entered = true;
                        }
                        else {
                            VltTool.Sleep(100); // wait 0.1 sec for directory entering
                        }
                    }
                    catch (Exception e) {
                        VltDebug.log(VltDebug.T_ERROR, "got \"" + e + "\" when setCurrentDirectory to " + files[0]);
                        VltTool.Sleep(100); // wait 0.1 sec for directory entering
                    }
                }

                jfc.repaint();
            }
            else {
                break;
            }
        }

        // gather selected files
        this.fileInvCount = 0;
        this.fileDupCount = 0;
        this.fileTooMany = false;
        // The three counters were reset just above because getFileList and traverseDirectories
        // only add to them, so each call starts from zero.
        fileList = getFileList(files);

        // message 
        String dialogMessage = "";
        String manydialogMessage = "";

        // Only a selection that reached FILE_OPEN_MAX asks for confirmation. Index 0 is OK, so
        // choosing CANCEL or closing the dialog, which returns -1, discards the whole gathered
        // list.
        if (this.fileTooMany) {
            manydialogMessage += "Only " + FILE_OPEN_MAX + " files will be opened, and it may take some time to open these files.\n";
            manydialogMessage += "\nDo you want to continue?\n";

            // set up buttons
            Object[] options = { "OK", "CANCEL" };
            int result = JOptionPane.showOptionDialog(this.frame, manydialogMessage,
                "Warning!", JOptionPane.DEFAULT_OPTION, 
                JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            if (result != 0) {
                return null;
            }
        }

        // information
        if (this.fileInvCount > 0) {
            dialogMessage += "Invalid or nonexistent file : " + this.fileInvCount + "\n";
        }
        if (this.fileDupCount > 0) {
            dialogMessage += "Duplicated file : " + this.fileDupCount + "\n";
        }
        // With both counts at zero the message stays empty and no dialog appears. Otherwise, e.g.
        // 2 missing paths and 1 repeated path give two count lines plus the OK prompt. The list is
        // returned either way.
        if (dialogMessage.length() > 0) {
            dialogMessage += "\nPlease click OK to continue.\n";
            JOptionPane.showMessageDialog(this.frame, dialogMessage, "File Opening Warning",
                JOptionPane.WARNING_MESSAGE); 
        }

        // clean up
        for (int i = 0; i < files.length; i++) {
            files[i] = null;
        }

        files = null;
        dialogMessage = null;
        manydialogMessage = null;
        System.gc();

        return fileList;
    }

    //-----------------------------------------------------------------/
    // public functions 
    //-----------------------------------------------------------------/

    JFileChooser getJFileChooser() {
        // Gives package access to the shared chooser. Changes made through it carry into later
        // saveFile and openFiles calls, which reset only the title, multi-selection, selection
        // mode and filter.
        return jfc;
    }

    public void setRoot(Window root) {
        // Changes the owner of all later dialogs, including the VltFileTable, which getFileList
        // casts to JFrame. The owner must therefore be a JFrame, or null, whenever directories are
        // chosen.
        this.frame = root;
    }

    /**
     * Starts the chooser in the user's Desktop folder when os.name contains "Windows", and in the
     * home folder otherwise. The trailing "." names the folder itself, and if that folder does not
     * exist the chooser keeps its own default directory.
     */
    public VltFileChooser(Window root) {

        // get current window which own this dialog
        this.frame = root;

        // disable debug graphics
        jfc.setDebugGraphicsOptions(0);

        // set current directory to be $HOME/Desktop on Windows, $HOME otherwise
        File dir;
        if (System.getProperty("os.name").indexOf("Windows") >= 0) {
            dir = new File(System.getProperty("user.home") + System.getProperty("file.separator") +
                "Desktop" + System.getProperty("file.separator") + ".");
        }
        else {
            dir = new File(System.getProperty("user.home") + System.getProperty("file.separator") + ".");
        }

        if (dir != null && dir.exists()) {
            jfc.setCurrentDirectory(dir);
            dir = null;
        }
    }
}
