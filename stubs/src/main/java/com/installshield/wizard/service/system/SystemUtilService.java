/*
 * Stand-in for the installer host: the system service that deletes files and folders when the
 * installer's JVM exits.
 */
package com.installshield.wizard.service.system;

import java.io.File;

public class SystemUtilService
{
	public void deleteDirectoryOnExit(final String path, final boolean recursive)
	{
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			public void run()
			{
				delete(new File(path), recursive);
			}
		});
	}

	public void deleteFileOnExit(String path)
	{
		new File(path).deleteOnExit();
	}

	private static void delete(File file, boolean recursive)
	{
		File[] children = file.listFiles();
		if (recursive && children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				delete(children[i], true);
			}
		}
		file.delete();
	}
}
