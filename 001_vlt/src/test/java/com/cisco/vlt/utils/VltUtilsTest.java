/*
 * Tests two utilities. One checks that VltMatcher.find(-1) steps past zero-length matches. The
 * other checks that VltDebug.getDirectoryLock fails while another process holds the directory
 * lock, and leaves the holder's lock file in place.
 */
package com.cisco.vlt.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;

import org.junit.Test;

public class VltUtilsTest
{
	@Test
	public void findAgainPassesAnEmptyMatch()
	{
		// findAgain calls find(-1) until it returns false
		VltMatcher matcher = new VltMatcher("x*", "ab\ncd");
		// "x*" matches empty at each of the 6 positions of the 5-character text. The cap of 20
		// ends the loop if find never advances.
		int found = 0;
		while (found < 20 && matcher.find(-1))
			found++;
		assertEquals(6, found);
	}

	/** A second instance: tries to lock the directory in args[0] and exits. */
	public static void main(String[] args)
	{
		System.out.println("locked=" + VltDebug.getDirectoryLock(new File(args[0])));
	}

	@Test
	public void failedLockLeavesTheHoldersLockFile() throws Exception
	{
		File home = Files.createTempDirectory("vlthome").toFile();
		File dir = new File(home, "held");
		dir.mkdirs();
		File lockFile = new File(dir, "dirlock.bin");
		RandomAccessFile held = new RandomAccessFile(lockFile, "rw");
		FileLock lock = held.getChannel().lock();
		try {
			// A file lock is held per JVM, so the second attempt runs in its own JVM, using this
			// class's main on the locked directory.
			Process other = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Duser.home=" + home, "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"),
				VltUtilsTest.class.getName(), dir.toString())
				.redirectErrorStream(true).redirectOutput(new File(home, "out.txt")).start();
			// Exit code 0 means main ran through, and its printed result must be false.
			assertEquals(0, other.waitFor());
			String out = new String(Files.readAllBytes(new File(home, "out.txt").toPath()), "UTF-8");
			assertTrue(out, out.contains("locked=false"));
			assertTrue(lockFile.exists());
		} finally {
			// Releasing in finally frees the lock even when an assertion fails.
			lock.release();
			held.close();
		}
	}

}
