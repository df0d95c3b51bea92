// Stand-in for the plug-in framework that hosts these plug-ins: its platform and trace switches.
package altera.ipbu.flowbase;

public class FlowConstants
{
	public static boolean isWindows()
	{
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/**
	 * Thread tracing is on when the JVM runs with -Dflow.debug.intermediate=true.
	 */
	public static boolean isDebugIntermidate()
	{
		return Boolean.getBoolean("flow.debug.intermediate");
	}
}
