/*
 * Background thread that polls the JVM's memory headroom every 100 ms. After a run of low readings
 * and a forced garbage collection, it logs the shortage and shows an out-of-memory dialog.
 * setBlock pauses the checks without ending the thread; stop ends the loop and waits for the
 * thread. The threshold in MB comes from the constructor, falling back to 4 when the value is not
 * positive.
 */
package com.cisco.vlt.utils;

import java.awt.Frame;

public class VltMemoryMonitor implements Runnable {
	private Thread tMonitor = null;
	private volatile boolean check = false;
	private volatile boolean block = false;
	private VltNoMemoryDialog memDialog = null;
	private int memoryMin = 4;
	
	public VltMemoryMonitor(Frame frame, int mb) {
		if(frame != null){
			memDialog = new VltNoMemoryDialog(frame);
			memDialog.setDefaultMessage("VLT is running out of memory.\n" +
	                                    "Program might become unstable.");
		}
		if(mb > 0)
			memoryMin = mb;
		
		Runtime rt = Runtime.getRuntime();
		// Headroom in whole MB is the heap not yet allocated plus the free space inside it.
		// Example: max 256 MB, total 200 MB and free 20 MB give 76.
		long memory =
			((rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) >> 20);
		VltDebug.log(VltDebug.T_INFO, "Total memory : " + (rt.maxMemory() >> 20) + "MB, " + 
				                "free memory : " + memory + "MB");
		
		rt = null;
		check = true;
		
		tMonitor = new Thread(this);
		tMonitor.setName("VltMemoryMonitoringThread");
		tMonitor.start();
	}
	
	private boolean isCheck(){
		return check;
	}
	
	private boolean isBlock(){
		return block;
	}
	
	private long getMemoryMin(){
		return memoryMin;
	}
	
	private VltNoMemoryDialog getDialog(){
		return memDialog;
	}
	
	public void run() {
		long memoryFree;
		int hitCounter = 0;

		Runtime rt = Runtime.getRuntime();
		while(isCheck()){
			VltTool.Sleep(100);
			if(isBlock())
				continue;
			
			memoryFree = ((rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) >> 20);
			if(memoryFree < getMemoryMin()){
				// The counter reaches 4 on the fifth low reading in a row, and gc is tried then.
				// Both branches leave the counter at 5 after the increment, so the dialog appears
				// at most once per low streak, until a good reading resets the counter.
				if( hitCounter == 4){
					System.gc();
					VltDebug.log(VltDebug.T_DEBUG, "4 times of out of memory, tried gc().");
					memoryFree = ((rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) >> 20);
					if(memoryFree < getMemoryMin()){
						VltDebug.log(VltDebug.T_INFO,
								     "Program is running out of memory(free:" + getFreeMemorySize() + ").");
						VltNoMemoryDialog dialog = getDialog();
						if(dialog != null){
							// The dialog is modal, so this thread waits here until it is
							// dismissed.
							dialog.showDialog();
						}
					}
					else{
						hitCounter = 4;
					}
				}
				hitCounter++;
			}
			else{
				hitCounter = 0;
			}
		}
		rt = null;
	}

	public int getFreeMemorySize(){
		Runtime rt = Runtime.getRuntime();
		long mem = ((rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) >> 20);
		rt = null;
		return (int) mem;
	}
	
	public boolean isEnoughMemory(int mb){
		Runtime rt = Runtime.getRuntime();
		long memoryFree =
			((rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) >> 20);
		rt = null;
		if(mb < 0)
			mb = memoryMin;
		
		if(memoryFree < mb)
			return false;
		else
			return true;
	}

	public void setBlock(boolean b){
		block = b;
	}
	
	public void stop(){
		check = false;
		try {
			// Waits up to one 100 ms sleep for the loop to see check cleared, or longer if the
			// modal dialog is open.
			tMonitor.join();
		}
		catch(IllegalArgumentException eIAE) {
			tMonitor = null;
		}
		catch(InterruptedException eIE) {
			tMonitor = null;
		}
		
		memDialog = null;
	}
}
