/*
 * On uninstall, schedules removal of the .vlt folder in the user's home directory and of
 * jaccess.jar and access-bridge.jar in the installed jre/lib/ext folder, each only if it exists
 * when uninstall runs; install does nothing.
 */
package com.cisco.vlt.custom;

import com.installshield.wizard.service.system.SystemUtilService;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class VltCleanup extends CustomCodeAction
{
	public String getUninstallStatusMessage()
	{
		return "Cleaning up VLT installed files..";
	}

	public String getInstallStatusMessage()
	{
		return "";
	}

	public void uninstall(UninstallerProxy up) throws InstallException
	{
		//delete the .vlt log folder in home
		// delete jaccess and access bridge jars in the installed jre
		String logDir = System.getProperty("user.home") + File.separatorChar + ".vlt" ;
		File dirLog = new File(logDir);

		// Built from the uninstaller's $USER_INSTALL_DIR$ value, so with C:\VLT on Windows the jar
		// path becomes C:\VLT\jre\lib\ext\jaccess.jar.
		String jreLibPath = up.substitute("$USER_INSTALL_DIR$") + 
			File.separatorChar + "jre" + 
			File.separatorChar + "lib";
		String jreExtPath = jreLibPath + File.separatorChar + "ext";
		String jaccessJarPath = jreExtPath + File.separatorChar + "jaccess.jar" ;
		String accessbridgeJarPath = jreExtPath + File.separatorChar + "access-bridge.jar" ;

		File jaccessJar = new File(jaccessJarPath);
		File accessbridgeJar = new File(accessbridgeJarPath);

                // The installer's SystemUtilService does the deletions, each requested as an
                // on-exit deletion rather than an immediate one.
                SystemUtilService sus = (SystemUtilService) up.getService(SystemUtilService.class);

		//log folder
		if(dirLog.exists())
		{
			try
			{
				sus.deleteDirectoryOnExit(logDir, true);
			}
			catch(Exception ex)
			{
				// A failure is only printed, so the remaining deletions are still attempted and
				// uninstall does not throw.
				System.out.println("Error when executing deleteDirectoryOnExit on log folder "+ ex.toString());
			}
		}

		//jre jaccess jar
		if(jaccessJar.exists())
		{
			try
			{	
				sus.deleteFileOnExit(jaccessJarPath);
			}
			catch(Exception ex)
			{
				System.out.println("Error when executing deleteFileOnExit on jaccess jar "+ ex.toString());
			}
		}

		//jre accessbridge jar
		if(accessbridgeJar.exists())
		{
			try
			{
				sus.deleteFileOnExit(accessbridgeJarPath);
			}
			catch(Exception ex)
			{
				System.out.println("Error when executing deleteFileOnExit on accessbridge jar "+ ex.toString());
			}
		}
	}

	public void install(InstallerProxy ip) throws InstallException
	{
	}
}
