// Stand-in for the plug-in framework that hosts these plug-ins: its platform and trace switches.
package altera.ipbu.flowbase;

public class FlowConstants
{
	public static boolean isWindows()
	{
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/**
	 * The stand-in has no thread tracing.
	 */
	public static boolean isDebugIntermidate()
	{
		return false;
	}
}
