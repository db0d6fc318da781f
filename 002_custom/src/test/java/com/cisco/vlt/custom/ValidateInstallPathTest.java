/*
 * Checks that InstallerExample.validate answers the string "TRUE" for a real folder whose name has
 * single spaces, and "FALSE" once two spaces run together.
 */
package com.cisco.vlt.custom;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidateInstallPathTest
{
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void twoConsecutiveSpacesMakeThePathInvalid() throws Exception
	{
		File valid = tmp.newFolder("VLT Tools");
		File invalid = tmp.newFolder("VLT  Tools");
		assertEquals("TRUE", InstallerExample.validate(valid));
		assertEquals("FALSE", InstallerExample.validate(invalid));
	}
}
