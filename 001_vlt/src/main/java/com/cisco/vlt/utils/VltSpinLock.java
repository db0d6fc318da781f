/*
 * Busy-wait lock over a single atomic boolean flag. lock polls every 10 ms until it finds the flag
 * clear and sets it in the same atomic step. trylock does the same but gives up once the wait
 * exceeds the given milliseconds. unlock clears the flag without checking who holds it.
 */
package com.cisco.vlt.utils;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class VltSpinLock {

	/**
	 * Locking state(true : locked, false : unlocked).
	 */
	private final AtomicBoolean mutex = new AtomicBoolean(false);

	/**
	 * Call the lock, and will block until lock is free.
	 * Polls every 10 ms while the lock is held.
	 */
	public void lock() {
		while(!mutex.compareAndSet(false, true)) {
				VltTool.Sleep(10);
		}
		
		return;
	}

	/**
	 * Unlock.
	 */
	public void unlock() {
		mutex.set(false);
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
		
		while(!mutex.compareAndSet(false, true)) {			
			// Example: trylock(0) still returns true at once when the flag is clear, because the
			// timeout check runs only while the flag is set.
			if(Calendar.getInstance().getTimeInMillis() - timeLock > time_to_wait) {
				return false;
			}
			
			VltTool.Sleep(10);			
		}
		
		return true;
	}


	
}
