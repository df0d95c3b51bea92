// Stand-in for the plug-in framework that hosts these plug-ins: its OutOfRangeException.
package altera.ipbu.flowbase.exceptions;

public class OutOfRangeException extends Exception
{
	public OutOfRangeException(String szMessage)
	{
		super(szMessage);
	}
}
