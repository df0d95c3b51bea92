// Stand-in for the plug-in framework that hosts these plug-ins: a listener to the report's lines.
package altera.ipbu.flowbase.flowmanager;

public interface DebugInterface
{
	/**
	 * Prints each report line to standard output.
	 */
	public static final DebugInterface System_Out = new DebugInterface()
	{
		public void println(String szLine)
		{
			System.out.println(szLine);
		}
	};

	public void println(String szLine);
}
