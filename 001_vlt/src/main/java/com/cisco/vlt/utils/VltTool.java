/*
 * Static helpers for trace parsing: hex IPv4 conversions in both byte orders, IPv6 formatting from
 * comma-separated bytes, string splitting and array reads that report bad input through
 * VltException codes, a sleep wrapper, a completion sound, and opening the user-guide and regex
 * help pages through BrowserControl. The two help URLs are shared static state, changed by the
 * synchronized setters and read by the synchronized window methods. The regex help file is looked
 * up first against the working directory, then under an install folder read from a plugin XML file
 * whose location depends on the operating system.
 */
package com.cisco.vlt.utils;

import com.cisco.vlt.gui.VltBrowser;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;

import javax.swing.JOptionPane;

/**
 * Toolkit. A collection of static functions that do
 * not need state of the system. e.g. split, arrayGetInt
 */
public class VltTool
{
	/**
	 * Page opened by helpWindow; replaced only through setHelpURL.
	 */
	private static String urlHelp = "http://help.example/docs/user-guide.html";

    
    /**
     * Set back to null by the matching setter whenever its URL changes.
     */
    private static VltBrowser vbHelp = null;
    private static VltBrowser vbRegex = null;

	/**
	 * Loaded once, when the class initializes, from a resource found relative to VltBrowser;
	 * played by audioDoneParsing.
	 */
	private static final AudioClip AC_DONE_PARSE = Applet.newAudioClip(VltBrowser.class.getResource("sounds/ok.au"));

	/**
	 * Relative file name: regexWindow resolves it against the working directory first and then
	 * against the install folder.
	 */
	private static String urlRegex = "regex.htm";

	/**
	 * Convert an IP address from integer (4 bytes)
	 * format to Intel format.
	 */
	public static String convertToIntelFormat(int ipAddr)
	{
	  // Padding template: its tail past the hex length supplies the leading zeros, e.g. "a0b" has
	  // 3 digits, substring(3) gives "00000", result "00000a0b".
	  String	hexStr = "00000000";

	  String	ipAddrStr = "";

	  // Zero maps to an empty string, not "00000000"; negative values already give 8 hex digits,
	  // so the padding adds nothing for them.
	  if (ipAddr == 0)
	    return ipAddrStr;
	  else
	  {
	    /* convert to hex string, then reverse the byte order */
	    ipAddrStr = Integer.toHexString (ipAddr);
	    /* insert leading zeros so that it is 8 digits */
	    ipAddrStr = hexStr.substring (ipAddrStr.length()) + ipAddrStr;
	    /* reverse hex string */
	    ipAddrStr = reverseHexIp (ipAddrStr);
	  }

	  return ipAddrStr;
	}

	/**
	 * Swap bytes in Hex IP address
	 */
	public static String reverseHexIp(String hexIpAddr)
	{
	  // Uses only the first 8 characters and needs at least 8, otherwise substring throws
	  // StringIndexOutOfBoundsException.
	  String	revHexIpAddr = "";
	  /* i.e. 1234678a should become 8a673412 */
	  revHexIpAddr = hexIpAddr.substring (6, 8) +
					 hexIpAddr.substring (4, 6) +
					 hexIpAddr.substring (2, 4) +
					 hexIpAddr.substring (0, 2);
	  return revHexIpAddr;
	}

	/**
	 * Convert an IPv4 address from Intel format to decimal
	 */
	public static String intelToDecimal(String _intelIP, int _length)
	{
		// The length argument is the caller's digit count and is not checked against the string
		// itself.
		if (_intelIP == null || _length <=0)
			return null;

		StringBuffer ipBF = new StringBuffer();
		String intelIP;
		// A 7-digit value lost its leading zero; restoring it keeps each byte on a 2-character
		// boundary, e.g. "a00a8c0" becomes "0a00a8c0".
		if (_length == 7)
				intelIP = "0" + _intelIP;
		else
			intelIP = _intelIP;

		int byte1 =  Integer.parseInt(intelIP.substring(6,8),16);
		int byte2 =  Integer.parseInt(intelIP.substring(4,6),16);
		int byte3 =  Integer.parseInt(intelIP.substring(2,4),16);
		int byte4 =  Integer.parseInt(intelIP.substring(0,2),16);

		ipBF.append(byte4);
		ipBF.append(".");
		ipBF.append(byte3);
		ipBF.append(".");
		ipBF.append(byte2);
		ipBF.append(".");
		ipBF.append(byte1);

		String ip = ipBF.toString();

		ipBF = null;

		return ip;
	}

	/**
	 * Let current thread sleep
	 */
	public static void Sleep(long ms)
	{
	  // Non-positive durations return at once; an interrupt ends the sleep early, prints an empty
	  // line, sets the thread's interrupt status again, and the method returns normally.
	  if(ms > 0)
	  {
	    try
	    {
	      Thread.sleep(ms);
	    }
	    catch(InterruptedException eInt)
	    {
	      System.out.println();
	      Thread.currentThread().interrupt();
	    }
	  }
	}


	public static void audioDoneParsing()
	{
		AC_DONE_PARSE.play();
	}
	
	
	/**
	 * Set the help path.
	 */
	public static synchronized void setHelpURL(String url)
	{
		// Ignores null, strings of four characters or fewer, and the current value; only a real
		// change replaces the URL and drops the cached browser.
		if(url!=null && url.length()>4 && !url.equals(urlHelp))
		{
			vbHelp = null;
			urlHelp = url;
		}
	}
	
	/**
	 * Same acceptance rule as setHelpURL, applied to the regex help file name.
	 */
	public static synchronized void setRegexURL(String url)
	{
		if(url!=null && url.length()>4 && !url.equals(urlRegex))
		{
			vbRegex = null;
			urlRegex = url;
		}		
	}
	
	
	
	/**
	 * Open a web page to user guide help.
	 */	
	public static synchronized void helpWindow()
	{
			if(vbHelp == null)
				vbHelp = BrowserControl.displayURL(urlHelp);
			else
				vbHelp.setVisible(true);
	}
	
	// Locate the VLT plugin file that records the install directory.
    private static String getVLTPluginFilePath()
    {
        // On Windows the path is built from the windir environment variable, elsewhere from /etc,
        // then the plugin directory and file name are appended; null only when os.name is missing.
        final String PLUGIN_DIR = "RTMT-Plugin";
        final String VLT_PLUGIN_FILENAME = "vlt.xml";
        final String WIN_OS = "Windows";
        final String OS_NAME_PROP = "os.name";
        final String WIN_DEF_DIR_PROP = "windir";        
        final String LNX_DEF_DIR = "/etc";
        
        String os = System.getProperty(OS_NAME_PROP);
        if(os == null)
            return null;
                
        String strPluginsLoc = null;
        if(os.startsWith(WIN_OS)) 
            strPluginsLoc = System.getenv(WIN_DEF_DIR_PROP);
        else             
            strPluginsLoc = LNX_DEF_DIR;
        
        String strPluginFilePath = strPluginsLoc + File.separator + PLUGIN_DIR + File.separatorChar + VLT_PLUGIN_FILENAME;
        
        return strPluginFilePath;
    }
    
    private static String readFileContents(String filePath)
    {
        // Lines are joined without separators; any exception gives an empty string, and the reader
        // is closed in the finally block either way.
        BufferedReader br = null;
        try
        {
            StringBuffer readBuf = new StringBuffer();
            br = new BufferedReader(new FileReader(filePath));
            String line = new String();
            while((line = br.readLine()) != null)
            {
                readBuf.append(line);
            }
            return readBuf.toString();
        }
        catch(Exception e)
        {            
            return "";
        }
        finally
        {
            if(br != null)
            {
                try
                {
                    br.close();
                }
                catch(Exception ex)
                {
                }
            }
        }
    }
    
    /**
     * Returns the text between the first start tag and the first end tag, or an empty string when
     * either tag is missing, so it never returns null.
     */
    private static String getInstallPath(String fileContent)
    {
        final String INSTALL_FOLDER_START_TAG = "<InstallFolder>";
        final String INSTALL_FOLDER_END_TAG = "</InstallFolder>";
        
        String installPath = "";
        
        int startTagIdx = fileContent.indexOf(INSTALL_FOLDER_START_TAG);
        int endTagIdx = fileContent.indexOf(INSTALL_FOLDER_END_TAG);
        if((startTagIdx > -1) && (endTagIdx > -1))
        {
            installPath = fileContent.substring(startTagIdx + INSTALL_FOLDER_START_TAG.length(), endTagIdx);
        }
        
        return installPath;
    }
    
    private static String getInstallPathFromPluginFile(String pluginFilePath)
    {
        String pluginFileContent = readFileContents(pluginFilePath);
        
        String installPath = getInstallPath(pluginFileContent);
        
        return installPath;
    }
    
    /**
     * Returns null when the plugin file is absent; an empty install path makes the result the file
     * name directly under the filesystem root.
     */
    private static File getRegExFile()
    {
        String pluginFilePath = getVLTPluginFilePath();
        if(new File(pluginFilePath).exists()) 
        {
            String installPath = getInstallPathFromPluginFile(pluginFilePath);
            if(installPath != null)
            {
                String regExFilePath = installPath + File.separator + VltTool.urlRegex;
                return new File(regExFilePath);
            }                
        }
        
        return null;
    }
	/**
	 * Open a web page to the regular expression help.
	 */
	public static synchronized void regexWindow()
	{
            // Order: working-directory file, then install-folder file, then an error dialog with
            // no browser launch.
            String urlRegEx = new String();
            File regExFile = new File(VltTool.urlRegex);
            if(!regExFile.exists())
            {
                regExFile = getRegExFile();
                if(regExFile == null || !regExFile.exists())
                {
                    JOptionPane.showMessageDialog(null, "Regular expression help not available. Could not find help file in VLT install directory.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            try
            {
                // toURL can throw MalformedURLException; the plain URI string is used as the
                // fallback.
                urlRegEx = regExFile.toURI().toURL().toString();
            }
            catch(Exception e)
            {   
                urlRegEx = regExFile.toURI().toString();
            }
			if(vbRegex == null)
				vbRegex = BrowserControl.displayURL(urlRegEx);
			else
				vbRegex.setVisible(true);
	}

	/**
	 * A null input is caught as NullPointerException and returns an empty string.
	 */
	public static String htmlStringPurify(String str, boolean lineSeperate)
	{
	  String strTmp;

	  //	Optionally turn spaces into line separators.
	  try
	  {
	    if(lineSeperate)
	    {
				// replaceAll treats the space as a regex; each single space becomes the platform
				// line separator.
				strTmp = str.replaceAll(" ", System.getProperty("line.separator"));
	    }
	    else
	      strTmp = str;

	    //	Replace non-breaking spaces with plain spaces.
	    str = strTmp.replace((char)160, (char)32);
	  }
	  catch(NullPointerException eNP)
	  {
	    str = "";
	  }

	  strTmp = null;
	  return str;
	}

	/**
	 * Exception types: SPLIT_NULL for a null argument or element, SPLIT_INTERNAL when String.split
	 * fails such as on a bad regex, SPLIT_LENGTH when fewer than len pieces result; len of zero or
	 * less sets no minimum, and the full array is returned either way.
	 */
	public static String[] split(String str, String pattern, int len)
	{

	  if(str==null || pattern == null)
	    			throw new VltException(VltException.SPLIT_NULL);

	   String[] ret = null;
	   try
	   {
	     // String.split drops trailing empty strings, so "a b " yields two pieces, not three.
	     ret = str.split(pattern);
	   }
	   catch(Exception e)
	   {
	     VltException eV = new VltException(VltException.SPLIT_INTERNAL);
	     eV.fillInStackTrace();
	     eV.initCause(e);
	     throw eV;
	   }

	   if(ret==null)
	     throw new VltException(VltException.SPLIT_LENGTH);

	   if(len<=0)
	     len = ret.length;
	   else if(ret.length<len)
	     throw new VltException(VltException.SPLIT_LENGTH);

	   int i=0;

	   for(i=0; i<len; i++)
	   {
	     if(ret[i]==null)
	       throw new VltException(VltException.SPLIT_NULL);
	   }

	   return ret;
	}

	/**
	 * Splits at the first literal occurrence, not a regex: "k=v=x" with "=" gives "k" and "v=x";
	 * with no match the whole string comes first and "" second.
	 */
	public static String[] splitTwo(String str, String pattern)
	{
	  if(str==null || pattern == null)
        throw new VltException(VltException.SPLIT_NULL);

	  String[] parts = new String[2];

	  if(parts == null)
        throw new VltException(VltException.SPLIT_INTERNAL);

	  int pos = str.indexOf(pattern);

	  if(pos>=0)
	  {
	    parts[0] = str.substring(0, pos);
	    parts[1] = str.substring(pos+pattern.length(), str.length());
	  }
	  else
	  {
	    parts[0] = new String(str);
	    parts[1] = "";
	  }

	  return parts;
	}

	/**
	 * ARRAY_NULL for a null array, ARRAY_BOUND for an index outside 0 to length-1.
	 */
	public static int arrayGetInt(int[] array, int idx)
	{
	  if(array==null)
	    			throw new VltException(VltException.ARRAY_NULL);

	  if(idx>=array.length || idx<0)
	    			throw new VltException(VltException.ARRAY_BOUND);

	  return (array[idx]);
	}

	/*
	* convertToStandardizedIPv6Address:
	* this method takes a string of 16 comma separated hex bytes and returns an IPv6 address string
	* after removing comma (,) and inserting ":" (colon) between byte pairs
	* this method is default method for IPv6 address conversion
	*/
	public static String convertToStandardizedIPv6Address(String _ipv6Str)
	{
	
		// 47 characters is 16 two-digit bytes plus 15 commas.
		if(_ipv6Str == null || _ipv6Str.length() != 47)
			return "";
		
		String[] hexByteStrings	=	_ipv6Str.split(",");
		if(hexByteStrings.length!=16)
			return "";
		
		String	ipv6AddrString = new String();
		for(int idx=0; idx<hexByteStrings.length; idx++)
		{
			ipv6AddrString += hexByteStrings[idx];
			// A colon follows every odd index except the last, grouping bytes in pairs:
			// "20,01,0d,b8,..." begins "2001:0db8:".
			if(idx%2 == 1 && idx!=hexByteStrings.length-1)
			{
				ipv6AddrString += ":";
			}
		}
		
		String	ipv6Addr = new String();
		try
		{
			// A literal address needs no name lookup; the text is re-rendered in Java's IPv6 form,
			// and a parse failure gives an empty string.
			InetAddress ia = InetAddress.getByName(ipv6AddrString);
			ipv6Addr = ia.getHostAddress();
		}
		catch(Exception e)
		{
			ipv6Addr = "";
		}

		return ipv6Addr;
	}

}
