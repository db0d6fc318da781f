/*
 * Stand-in for the installer host: the variables and services handed to an action on uninstall,
 * the same as on install.
 */
package com.zerog.ia.api.pub;

public class UninstallerProxy extends InstallerProxy
{
}
