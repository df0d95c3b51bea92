// Stand-in for the plug-in framework that hosts these plug-ins: its NetlistInvalidWidthException.
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidWidthException extends Exception
{
	public NetlistInvalidWidthException(String szMessage)
	{
		super(szMessage);
	}
}
