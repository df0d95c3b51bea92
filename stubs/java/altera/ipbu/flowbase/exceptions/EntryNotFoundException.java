// Stand-in for the plug-in framework that hosts these plug-ins: its EntryNotFoundException.
package altera.ipbu.flowbase.exceptions;

public class EntryNotFoundException extends Exception
{
	public EntryNotFoundException(String szMessage)
	{
		super(szMessage);
	}
}
