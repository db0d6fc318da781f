/*
 * Busy-wait lock over a single boolean flag. lock polls every 10 ms until the flag is clear, then
 * sets it. trylock does the same but gives up once the wait exceeds the given milliseconds. unlock
 * clears the flag without checking who holds it.
 */
package com.cisco.vlt.utils;

import java.util.Calendar;

public class VltSpinLock {

	/**
	 * Locking state(true : locked, false : unlocked).
	 */
	private boolean mutex = false;

	/**
	 * Call the lock, and will block until lock is free.
	 * Polls every 10 ms while the lock is held.
	 */
	public void lock() {
		while(mutex) {
				VltTool.Sleep(10);
		}
		mutex = true;
		
		return;
	}

	/**
	 * Unlock.
	 */
	public void unlock() {
		mutex = false;
		return;
	}
	
	/**
	 * trylock on a spinlock, with timeout
	 * 
	 * @param time_to_wait - time to wait in milliseconds before giving up
	 * @return true if lock obtained, false if not
	 */
	public boolean trylock(long time_to_wait) { 
		long timeLock = Calendar.getInstance().getTimeInMillis();
		
		while(mutex) {			
			// Example: trylock(0) still returns true at once when the flag is clear, because the
			// timeout check runs only while the flag is set.
			if(Calendar.getInstance().getTimeInMillis() - timeLock > time_to_wait) {
				return false;
			}
			
			VltTool.Sleep(10);			
		}
		mutex = true;
		
		return true;
	}


	
}
