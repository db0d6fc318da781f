/*
 * Wraps one log4j logger and the low-memory warnings behind static methods. Loading the class
 * claims a log directory. getNewLoggingDirectory tries the default directory, then numbered
 * siblings, taking an exclusive lock on a dirlock.bin file in each until one succeeds.
 * getLog4jConfig then copies the bundled log4j XML to a temp file whose log path points at that
 * directory, and log4j is configured from the copy, or from the bundled XML when that fails.
 * setRootFrame supplies the frame for the out-of-memory dialog, the memory monitor is built on
 * first use, and destroy releases the lock, detaches the file appender and stops the monitor.
 */
package com.cisco.vlt.utils;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class VltDebug {
	/**
	 * Logger from the module, all logging is done through this
	 */
	private static final Logger logger = Logger 
			.getLogger("com.cisco.vlt");

	/**
	 * ClassLoader get debug resources (included in jar or from file system).
	 */
    private static final ClassLoader ucl = VltDebug.class.getClassLoader();
    
	/**
	 * Log level NONE
	 */
	public final static int T_NONE = Integer.MAX_VALUE;

	

	/**
	 * Log level FATAL
	 */
	public final static int T_FATAL = 50000;

	/**
	 * Log level ERROR
	 */
	public final static int T_ERROR = 40000;

	/**
	 * Log level WARN
	 */
	public final static int T_WARN = 30000;

	/**
	 * Log level INFO
	 */
	public final static int T_INFO = 20000;

	/**
	 * Log level DEBUG
	 */
	public final static int T_DEBUG = 10000;

	/**
	 * Log level ALL
	 */
	public final static int T_ALL = Integer.MIN_VALUE;

	/**the main frame for VLT*/
	private static Component root = null;

	/**
	 * Modal out-of-memory dialog for the root frame; it is rebuilt by each setRootFrame call and
	 * is null when the root is not a Frame.
	 */
	private static VltNoMemoryDialog dialogMemory = null;
	/**
	 * Shared monitor; startMemoryMonitoring builds it lazily, and destroy stops and clears it.
	 */
	private static VltMemoryMonitor memMonitor = null;

	// When started, will use the DEFAULT_LOG_DIRECTORY, unless it finds it
	// locked by another VLT.  Then will try to get a lock from
	// DEFAULT_LOG_DIRECTORY-N.  When finally successful, will update the
	// log4j.xml file appropriately, and release the lock at end.
	 private static String DEFAULT_LOG_DIRECTORY = 
		System.getProperty("user.home") + File.separatorChar + ".vlt" 
		+ File.separatorChar + "log";

	/**
	 * Number of log directories tried before giving up
	 */
	private static final int MAX_LOG_PATHS = 33;
	
	/**
	 * File lock that is used to lock /.vlt/log
	 */
	private static FileChannel fileChannel = null;

	/**
	 * The latest log4j configuration file to be created by getLog4jConfig,
	 *  and the update to which the lock should be applied.
	 */
	 private static String newLogPath = new String();
	
	static {
       
		// Runs once at class load, so the directory lock and the log4j setup happen before any
		// caller's first log call.
		String logPath = getLog4jConfig();
		if (logPath != null) {
			DOMConfigurator.configure(logPath);
		} else {  // can't get directory lock, set to default.
			// Reached when no directory could be locked or the XML copy failed; the paths in the
			// bundled file are used unchanged.
			DOMConfigurator.configure(ucl
				.getResource("com/cisco/vlt/config/vlt_log4j.xml"));
		}
	}
    
    @Override
	  protected void finalize() throws Throwable {
		  if (memMonitor != null) {
			  memMonitor.stop();
			  memMonitor = null;
		  }
  		
  		dialogMemory = null;
  		try {
  			System.out.flush();
  		} finally {
  			super.finalize();
  		}
  	}
	
	
    /**
     * Level.toLevel turns the int into a log4j level. The T_ values equal log4j's own level
     * numbers, so T_WARN logs at WARN, and a number that matches no level is treated as DEBUG.
     */
    public static void log(int level, Object msg) {
		logger.log(Level.toLevel(level), msg);
	}
    
    public static void setLogLevel(int level) {
    	// The confirmation below is itself a DEBUG message, so it only appears when the new level
    	// is DEBUG or lower.
    	logger.setLevel(Level.toLevel(level));
    	logger.debug("set logging level to " + logger.getLevel());
    }
    
    public static String getLogLevel() {
    	return logger.getLevel().toString();
    }
    
    public synchronized static void setRootFrame(Component one) {
    	root = one;
    	
    	// The old dialog is torn down before a new one is built. A null or non-Frame component
    	// leaves no dialog, so dialogOutOfMemory then only logs. A monitor that already exists
    	// keeps the frame it was given.
    	if(dialogMemory != null)
    		dialogMemory.destroy();
    	if(root != null && root instanceof Frame)
    		dialogMemory = new VltNoMemoryDialog((Frame)root);
        else
            dialogMemory = null;
    }
    
    
    private static void startMemoryMonitoring() {
    	// The threshold is 3 MB. The monitor gets its own dialog only if the root is already a
    	// Frame, so setRootFrame should be called before the first memory call.
    	if(memMonitor==null)
    		if(root!=null && root instanceof Frame)
    			memMonitor=new VltMemoryMonitor((Frame)root,3);
    		else
    			memMonitor=new VltMemoryMonitor(null,3);
    }
    
    public static void startMemoryMonitor() {
    	startMemoryMonitoring();
    	memMonitor.setBlock(false);
    }
    
    public static void stopMemoryMonitor() {
    	if (memMonitor != null)
    		memMonitor.setBlock(true);
    }
    
    public static boolean isEnoughMemory() {
    	// If this is the first memory call, this builds the monitor and starts its thread; it then
    	// asks for at least 5 MB of headroom.
    	startMemoryMonitoring();
    	
    	return memMonitor.isEnoughMemory(5);
    }
    
    public synchronized static void dialogOutOfMemory(String message, boolean abort){
    	if (message != null) {
    		log(VltDebug.T_INFO, "Out of memory (" + message + ").");
    	}
    	else {
    		log(VltDebug.T_INFO, "Out of memory.");
    	}
    	
    	// Showing the dialog can itself need memory, so an OutOfMemoryError here is logged and
    	// swallowed rather than passed to the caller.
    	try {
    		if(root != null && dialogMemory != null) {
    			dialogMemory.show(message, abort);
    		}
    	}
    	catch(OutOfMemoryError eOOM) {
    		log(VltDebug.T_INFO, "Out of memory in \"dialogOutOfMemory\".");
    	}
    }

    public static void dialogRegexError(PatternSyntaxException ePS, String msgDown) {
    	
    	if(root!=null && root instanceof Frame)
			dialogRegexError(root, ePS, msgDown);
    }
    
    public static void destroy(){
    	
    	// The directory lock is released first. Then the file appender is detached by name, so
    	// that name must match the appender in the log4j configuration. Last come the dialog and
    	// the monitor, whose stop waits for its thread.
    	releaseDirectoryLock();
     	logger.removeAppender("com.cisco.vlt.file_output");
    	    	
    	if(dialogMemory != null){
    		dialogMemory.destroy();
    		dialogMemory = null;
    	}
    	
    	if(memMonitor != null) {
    		memMonitor.stop();
    		memMonitor = null;
    	}
    }
    
    public synchronized static void dialogRegexError(Component parent, PatternSyntaxException ePS, String msgDown) {
    	if(parent == null)
    		return;
    	
    	if(msgDown == null)
    		msgDown = "";
	
        String message;
        // Example: a PatternSyntaxException for "a(" with msgDown "check input" gives "Invalid
        // Pattern : a(", a newline, then "check input".
        if(ePS == null)
            message = "Invalid Pattern.\n" + msgDown;
        else {
            String pattern = ePS.getPattern();
            if(pattern == null)
                    message = "Invalid pattern.\n" + msgDown;
            else
                message = "Invalid Pattern : " + pattern + "\n" + msgDown;
        }
        
		try {
			javax.swing.JOptionPane.showMessageDialog(parent,
					message,
					"Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		} catch ( NullPointerException eNP ) {
			// If showing the dialog with the parent fails, it is shown again with no parent, and
			// Swing places it on a default frame.
			javax.swing.JOptionPane.showMessageDialog((Component) null,
					message,
					"Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}        
    }
	
	/**
	 * Modifies log4j.xml to allow multiple VLTs to run simultaneously.
	 * 
	 * Other VLTs are distinguished by a '-X' directory number added to the single
	 * existing directory (so that dir becomes dir-x).  getLog4jConfig() does
	 * the mod by:
	 * 
	 *  opening log4j.xml
	 *  set up signature that changes
	 *  do
	 *  	read a line
	 *  	if contains signature
	 *  		replace signature, writing to output
	 *  	else
	 *  		output it
	 *  while !(SIG_LINE_END)
	 *  close files
	 *  
	 * But the way that file locking works, only works if the lock is obtained
	 * on the base file.  So prior to getLog4jConfig, makes repeated calls to
	 * getDirectoryLock for up to MAX_LOG_PATHS directories, until it gets a lock.
	 */
	 static String getLog4jConfig() {
		 String xmlEntry;
		 File tmpFile=null;
		 FileWriter output=null;
		 BufferedReader br=null;
		 // The field is set before anything else so that releaseDirectoryLock can later find the
		 // locked directory; null here means no directory was locked.
		 newLogPath = getNewLoggingDirectory();
		 InputStream is = null;
		 
		 if (newLogPath == null)
			 return null;
		 
		 try {
			 URL url=ucl.getResource("com/cisco/vlt/config/vlt_log4j.xml");
			 is = url.openStream();
			 br=new BufferedReader(new InputStreamReader(is));
			 tmpFile=File.createTempFile("vlt_log4j","xml");
			 System.out.println("LOCKING: log4j config: " + tmpFile.toString()); // DEBUG
			 tmpFile.deleteOnExit();
			 output=new FileWriter(tmpFile,false);
			 // use forward slashes in the path written to the XML
			 newLogPath = newLogPath.replace('\\', '/');
			 // Copies line by line and stops after the line that is exactly the closing
			 // log4j:configuration tag, so that tag must sit alone on its line with no surrounding
			 // spaces. Example: with the lock on /home/u/.vlt/log-2, the literal
			 // ${user.home}/.vlt/log/vlt.log becomes /home/u/.vlt/log-2/vlt.log.
			 do {
				 xmlEntry=br.readLine();
				 xmlEntry = xmlEntry.replaceAll("\\$\\{user\\.home}/\\.vlt/log/vlt\\.log",
					 newLogPath + "/vlt.log");
				 output.write(xmlEntry+"\r\n");
			 } while (xmlEntry.compareTo("</log4j:configuration>")!=0);
		 }
		 catch (IOException ioe) {
			 System.err.println("IOException rewriting log4j.xml, returning null");
			 ioe.printStackTrace();
			 // The caller then falls back to the bundled XML; the directory lock taken above stays
			 // held until releaseDirectoryLock runs.
			 return null;
		 }
		 finally {
			 if(br != null) {
					try {
						br.close();
					}
				catch(Exception ex) {
						System.err.println("IOException closing Buffered Reader " + ex.toString());
					}
			 }
			 if(is != null) {
					try {
						is.close();
					}
				catch(Exception ex) {
						System.err.println("IOException closing Input Stream " + ex.toString());
					}
			 }
			 if(output != null) {
					try {
						output.close();
					}
				catch(Exception ex) {
						System.err.println("IOException closing File Writer " + ex.toString());
					}
			 }
		 }
		 return tmpFile==null?null:tmpFile.toString();
	}
	 
	 /**
	  * Iterate over the list of directories, returning the first one that
	  * this VLT could lock exclusively.
	  * @return null if all dirs are locked, or the name of the directory that is locked
	  */
	 static String getNewLoggingDirectory() {
		 String logPath = null;
		 
		 // q = 0 tries the default directory and q = 1 to 32 try default-1 to default-32. The loop
		 // stops at the first lock obtained and otherwise returns null.
		 for (int q = 0; ((q < MAX_LOG_PATHS)&&(logPath == null)); q++) {
			File logDirectory;
			 if (q == 0) {
				 logDirectory = new File(DEFAULT_LOG_DIRECTORY);
			 }
			 else {
				 logDirectory = new File(DEFAULT_LOG_DIRECTORY + "-" + q); 
			 }

			 checkLoggingPath(logDirectory);
			 if (getDirectoryLock(logDirectory)) {
				 logPath = logDirectory.toString();
			 }			 
		 }
		 
		 return(logPath);
	 }
	 
	 /**
	  * Called prior to using a log4j directory: makes sure it either doesn't
	  * exist, or that it exists and is a directory. (Deletes existing file
	  * of the same name if necessary.)
	  * @param dir
	  */
	 static void checkLoggingPath(File dir) {
		 boolean mkdir = false;
		 if (!dir.exists()) {
			 mkdir = true;
		 }
		 else if (dir.isFile()) { 
			 dir.delete();
			 mkdir = true;
		 }
		 if (mkdir) {
			 // The mkdirs result is not checked; a failure shows up as getDirectoryLock returning
			 // false on its isDirectory test.
			 dir.mkdirs();
		 }
	 }
	 
	 static boolean getDirectoryLock(File dir) {
		 if (!dir.isDirectory()) {
			 return false;
		 }
		 String lockfilename = dir.toString() + File.separatorChar + "dirlock.bin";
		 RandomAccessFile lockfile = null;
		 FileLock lock = null;
		 File existfile = new File(lockfilename);
		 try {
			 if(!existfile.exists()) {
				 // createNewFile returns false if the file appeared after the exists check, and
				 // this directory is then skipped.
				 if(!existfile.createNewFile()) {
					 return(false);
				 }
			 }
			 
			 lockfile = new RandomAccessFile(existfile, "rw");
			 // Kept in the shared field because the lock lasts only while this channel stays open,
			 // and releaseDirectoryLock closes it. Each attempt overwrites the field.
			 fileChannel = lockfile.getChannel();
			 // tryLock returns null at once, without waiting, when another process holds the lock.
			 lock = fileChannel.tryLock();
		 }
		 
		 catch (IOException ioe) {
			 lock = null;
			 System.err.println("LOCKING: IOException while getting lock on: "
				 + dir.toString() + " " + ioe.toString());
		 }
		 if (lock == null) {
			System.err.println("LOCKING: Could not get lock on: " + dir.toString());
			 // Closing the file also closes the channel that failed to lock.
			 try {
				 if (lockfile != null)
					 lockfile.close();
			 } catch (IOException ioe) {
			 }
			 return(false);
		 }
		 // Only the instance holding the lock removes the file when it exits.
		 existfile.deleteOnExit();
		  return(true);
	 } 

	 /**
	  * Release a file lock (on newLogPath's dirlock.bin)
	  * called from destroy()
	  */
	 public static void releaseDirectoryLock() {
		 // Closing the channel releases the lock; the lock file is deleted afterwards.
		 if ((fileChannel != null)&&(newLogPath != null)) {
			 try {
				 System.out.println("LOCKING: Releasing lock on " + newLogPath);
				 log(VltDebug.T_DEBUG, "LOCKING: Releasing lock on " + newLogPath);
				 fileChannel.close();
				 // delete the lock file
				 new File(newLogPath + File.separatorChar + "dirlock.bin").delete();
			 } catch (IOException e) {
				 System.err.println("LOCKING: IOException when releasing lock on " + newLogPath);
				 e.printStackTrace();
			 }
		 }
		 else {
			 System.err.println("LOCKING: No lock to release");
		 }
	 }
	 
	 public static String getLogPath() {
		 return(newLogPath == null?DEFAULT_LOG_DIRECTORY:newLogPath);
	 }
}
