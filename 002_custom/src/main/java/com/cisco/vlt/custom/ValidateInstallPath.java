/*
 * Checks the user's chosen install directory and reports the result in the installer variable
 * VALID_PATH: TRUE unless the trimmed path holds two consecutive spaces; uninstall does nothing.
 */
package com.cisco.vlt.custom;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class ValidateInstallPath extends CustomCodeAction
{
	final static String VALID_PATH = "VALID_PATH";

	final static String TRUE_STRING = "TRUE";

	final static String FALSE_STRING = "FALSE";

	final static char SPACE_CHAR = ' ';

	public String getUninstallStatusMessage()
	{
		return "";
	}

	public String getInstallStatusMessage()
	{
		return "Validating VLT install path..";
	}

	public void uninstall(UninstallerProxy up) throws InstallException
	{
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		String installPath = ip.substitute("$USER_INSTALL_DIR$").trim();
		// Setting TRUE first means a path with no spaces, or only single spaces, is left valid.
		ip.setVariable(VALID_PATH, TRUE_STRING);

		// the path is invalid if it contains two consecutive spaces
		int spaceIndex = installPath.indexOf(SPACE_CHAR);
		for (; spaceIndex != -1; spaceIndex = installPath.indexOf(SPACE_CHAR, spaceIndex + 1))
		{
			// Because the path was trimmed, its last character is never a space, so spaceIndex + 1
			// always stays in range.
			if (installPath.charAt(spaceIndex + 1) == SPACE_CHAR)
			{
				ip.setVariable(VALID_PATH, FALSE_STRING);
				break;
			}
		}
	}
}
