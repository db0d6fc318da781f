/*
 * Plays the installer's part around the two actions: sets USER_INSTALL_DIR, runs
 * ValidateInstallPath on a valid and an invalid folder and prints VALID_PATH, then runs
 * VltCleanup.uninstall in a JVM of its own, as an uninstaller would, over a made-up install
 * folder and home, and prints what went when that JVM exited.
 * Arguments: a folder to lay the files out in, or none for a new temp folder.
 */
package com.cisco.vlt.custom;

import com.installshield.wizard.service.system.SystemUtilService;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

public class InstallerExample
{
	public static void main(String[] args) throws Exception
	{
		if (args.length == 2 && args[0].equals("uninstall"))
		{
			// the uninstaller's JVM, started with user.home set to the made-up home
			UninstallerProxy up = new UninstallerProxy();
			up.setVariable("USER_INSTALL_DIR", new File(args[1], "VLT").getPath());
			new VltCleanup().uninstall(up);
			int left = 0;
			for (File file : files(new File(args[1])))
			{
				left += file.exists() ? 1 : 0;
			}
			System.out.println("uninstall returned, files still there until exit: " + left);
			return;
		}
		File folder = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("vlt-example").toFile();
		File[] files = layOut(folder);
		new File(folder, "VLT  Tools").mkdirs();
		System.out.println("VALID_PATH=" + validate(new File(folder, "VLT")) + " for " + new File(folder, "VLT"));
		System.out.println("VALID_PATH=" + validate(new File(folder, "VLT  Tools")) + " for " + new File(folder, "VLT  Tools"));
		System.out.print(uninstall(folder));
		for (int i = 0; i < files.length; i++)
		{
			System.out.println((files[i].exists() ? "kept    " : "deleted ") + files[i]);
		}
	}

	/**
	 * The jars and log folder VltCleanup removes, then a jar and a home file it must leave.
	 */
	static File[] files(File folder)
	{
		File ext = new File(folder, "VLT/jre/lib/ext");
		File vltDir = new File(folder, "home/.vlt");
		return new File[] { new File(ext, "jaccess.jar"), new File(ext, "access-bridge.jar"), vltDir,
			new File(vltDir, "logs/vlt.log"), new File(ext, "localedata.jar"), new File(folder, "home/notes.txt") };
	}

	static File[] layOut(File folder) throws Exception
	{
		File[] files = files(folder);
		new File(folder, "VLT/jre/lib/ext").mkdirs();
		new File(folder, "home/.vlt/logs").mkdirs();
		for (int i = 0; i < files.length; i++)
		{
			files[i].createNewFile();
		}
		return files;
	}

	static String validate(File installDir) throws Exception
	{
		InstallerProxy ip = new InstallerProxy();
		ip.setVariable("USER_INSTALL_DIR", installDir.getPath());
		new ValidateInstallPath().install(ip);
		return ip.substitute("$VALID_PATH$");
	}

	/**
	 * Runs the uninstall in a new JVM with its home under folder and returns what it printed.
	 */
	static String uninstall(File folder) throws Exception
	{
		String cp = "";
		Class[] classes = { InstallerExample.class, VltCleanup.class, SystemUtilService.class };
		for (int i = 0; i < classes.length; i++)
		{
			cp += new File(classes[i].getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator;
		}
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.home=" + new File(folder, "home"), "-cp", cp, InstallerExample.class.getName(),
			"uninstall", folder.getPath()).redirectErrorStream(true).start();
		StringBuffer out = new StringBuffer();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		for (String line; (line = in.readLine()) != null;)
		{
			out.append(line).append('\n');
		}
		p.waitFor();
		return out.toString();
	}
}
