/*
 * Stand-in for the installer host: the base class of a custom code action, which the installer
 * loads and calls on install and on uninstall.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction
{
	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
