package com.cisco.vlt.custom;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VltCleanupTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void uninstallDeletesLogFolderAndJarsAtExit() throws Exception
	{
		File[] files = InstallerExample.layOut(tmp.getRoot());
		// all six are still there when uninstall returns: the deletions are scheduled for exit
		assertEquals("uninstall returned, files still there until exit: 6\n", InstallerExample.uninstall(tmp.getRoot()));
		for (int i = 0; i < files.length; i++)
		{
			// the first four are the jars and the log folder, the last two must stay
			assertEquals(files[i].getPath(), i >= 4, files[i].exists());
		}
	}
}
