/*
 * Shows a web page in the program's own browser frame, VltBrowser.
 */
package com.cisco.vlt.utils;

import com.cisco.vlt.gui.VltBrowser;

public class BrowserControl
{
	/**
	 * Opens a new VltBrowser on the url and returns it, so the caller can show it again later.
	 */
	public static VltBrowser displayURL(String url)
	{
		VltBrowser browser = new VltBrowser();
		try
		{
			browser.loadContent(url);
		}
		catch (java.io.IOException e)
		{
			// loadContent already shows a page that fails to load as not found
		}
		browser.setVisible(true);
		return browser;
	}
}
