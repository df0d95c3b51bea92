// Stand-in for the plug-in framework that hosts these plug-ins: its UserCancelException.
package altera.ipbu.flowbase.exceptions;

public class UserCancelException extends Exception
{
	public UserCancelException(String szMessage)
	{
		super(szMessage);
	}
}
