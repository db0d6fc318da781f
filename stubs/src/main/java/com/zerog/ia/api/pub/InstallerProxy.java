/*
 * Stand-in for the installer host: holds the installer variables handed to an action on install
 * and the services it may ask for.
 */
package com.zerog.ia.api.pub;

import java.util.Hashtable;

public class InstallerProxy
{
	private Hashtable variables = new Hashtable();

	/**
	 * Replaces each $NAME$ in the text by the value of the variable NAME, an unset one by "".
	 */
	public String substitute(String text)
	{
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int open;
		int close;
		while ((open = text.indexOf('$', start)) != -1 && (close = text.indexOf('$', open + 1)) != -1)
		{
			Object value = variables.get(text.substring(open + 1, close));
			sb.append(text.substring(start, open)).append(value == null ? "" : value);
			start = close + 1;
		}
		return sb.append(text.substring(start)).toString();
	}

	public void setVariable(String name, String value)
	{
		variables.put(name, value);
	}

	/**
	 * Creates the service of the given class, or null when it can't be made.
	 */
	public Object getService(Class serviceClass)
	{
		try
		{
			return serviceClass.newInstance();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
