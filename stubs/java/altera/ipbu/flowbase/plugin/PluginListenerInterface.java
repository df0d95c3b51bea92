// Stand-in for the plug-in framework that hosts these plug-ins: told the status codes a plug-in notifies.
package altera.ipbu.flowbase.plugin;

public interface PluginListenerInterface
{
	public void pluginNotification(PluginInterface source, int status, Object param);
}
