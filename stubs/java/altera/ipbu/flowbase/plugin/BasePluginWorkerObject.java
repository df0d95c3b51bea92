// Stand-in for the plug-in framework that hosts these plug-ins: the base of a generate-step worker.
package altera.ipbu.flowbase.plugin;

public abstract class BasePluginWorkerObject extends BasePluginObject implements PluginWorkerInterface
{
	private int m_nStatus = -1;

	protected abstract void plugin_prepare() throws Exception;

	protected abstract void plugin_start() throws Exception;

	public void prepare() throws Exception
	{
		plugin_prepare();
		m_nStatus = 100;
	}

	public void start() throws Exception
	{
		m_nStatus = 101;
		try
		{
			plugin_start();
		}
		catch (Exception e)
		{
			m_nStatus = 103;
			throw e;
		}
		m_nStatus = 104;
	}

	public void stop() throws Exception
	{
		m_nStatus = 102;
	}

	/**
	 * A worker of this kind leaves nothing to undo.
	 */
	public void cleanup() throws Exception
	{
	}

	public boolean canWork()
	{
		return getBooleanParamValue("plugin_worker", true);
	}

	public int getSequence()
	{
		return getIntegerParamValue("plugin_worker_sequence", 0);
	}

	public int getStatus()
	{
		return m_nStatus;
	}
}
