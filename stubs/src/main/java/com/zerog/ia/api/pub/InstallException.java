/*
 * Stand-in for the installer host: the exception an action throws to report a failed step.
 */
package com.zerog.ia.api.pub;

public class InstallException extends Exception
{
	public InstallException(String message)
	{
		super(message);
	}
}
