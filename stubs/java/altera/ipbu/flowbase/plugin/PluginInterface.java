// Stand-in for the plug-in framework that hosts these plug-ins: a plug-in as the host knows it.
package altera.ipbu.flowbase.plugin;

public interface PluginInterface
{
	public String getPluginId();

	public void initialize() throws Exception;

	public void uninitialize() throws Exception;
}
