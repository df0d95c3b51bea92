// Stand-in for the plug-in framework that hosts these plug-ins: its resource manager, reading the class path.
package altera.ipbu.flowbase.flowmanager;

import java.net.URL;

public class AppResource
{
	public URL getResourceFromJar(String szPath)
	{
		return getClass().getClassLoader().getResource(szPath);
	}
}
