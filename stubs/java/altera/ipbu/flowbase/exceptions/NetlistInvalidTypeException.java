// Stand-in for the plug-in framework that hosts these plug-ins: its NetlistInvalidTypeException.
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidTypeException extends Exception
{
	public NetlistInvalidTypeException(String szMessage)
	{
		super(szMessage);
	}
}
