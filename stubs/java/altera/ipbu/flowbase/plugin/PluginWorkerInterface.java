// Stand-in for the plug-in framework that hosts these plug-ins: a plug-in that works in the generate step.
package altera.ipbu.flowbase.plugin;

public interface PluginWorkerInterface extends PluginInterface
{
	public void prepare() throws Exception;

	public void start() throws Exception;

	public void stop() throws Exception;

	public void cleanup() throws Exception;

	public boolean canWork();

	/**
	 * @return 100 prepared, 101 working, 102 stopped, 103 failed, 104 done, -1 before any
	 */
	public int getStatus();

	public int getSequence();
}
