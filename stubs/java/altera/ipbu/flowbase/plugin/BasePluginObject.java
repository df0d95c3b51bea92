// Stand-in for the plug-in framework that hosts these plug-ins: what UI and worker plug-ins share (host objects, parameters, progress, notifications).
package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.flowmanager.AppResource;
import altera.ipbu.flowbase.flowmanager.FlowManager;
import altera.ipbu.flowbase.flowmanager.ObjectBase;
import altera.ipbu.flowbase.flowmanager.PluginManager;
import altera.ipbu.flowbase.flowmanager.Report;
import altera.ipbu.flowbase.flowmanager.RuntimeStorage;
import altera.ipbu.flowbase.flowmanager.StateMachine;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

public abstract class BasePluginObject implements PluginInterface, PluginListenerInterface
{
	private FlowManager m_objFlowManager;
	private String m_szPluginId;
	private UserDataInterface m_objPluginData;

	/**
	 * Called by the host before initialize: hands the plug-in its host, its id and its
	 * configuration tree, and makes the plug-in's private section.
	 */
	public void attach(FlowManager objFlowManager, String szPluginId, UserDataInterface objPluginData)
	{
		m_objFlowManager = objFlowManager;
		m_szPluginId = szPluginId;
		m_objPluginData = objPluginData;
		objFlowManager.getPrivates().addPluginPrivateSection(szPluginId);
	}

	public String getPluginId()
	{
		return m_szPluginId;
	}

	public void initialize() throws Exception
	{
		plugin_initialize();
	}

	public void uninitialize() throws Exception
	{
		plugin_uninitialize();
	}

	protected abstract void plugin_initialize() throws Exception;

	protected void plugin_uninitialize() throws Exception
	{
	}

	/**
	 * Plug-ins that call addListener override this.
	 */
	public void pluginNotification(PluginInterface source, int status, Object param)
	{
	}

	protected FlowManager FLOW_MANAGER()
	{
		return m_objFlowManager;
	}

	protected PluginManager PLUGIN_MANAGER()
	{
		return m_objFlowManager.getPluginManager();
	}

	protected ObjectBase OBJBASE()
	{
		return m_objFlowManager.getObjectBase();
	}

	protected Report REPORT()
	{
		return m_objFlowManager.getReport();
	}

	protected StateMachine STATE_MACHINE()
	{
		return m_objFlowManager.getStateMachine();
	}

	protected RuntimeStorage RUNTIME_STORAGE()
	{
		return m_objFlowManager.getRuntimeStorage();
	}

	protected AppResource APP_RESOURCE()
	{
		return m_objFlowManager.getAppResource();
	}

	/**
	 * @return the host's private section
	 */
	protected NetlistPrivateSection PRIVATES()
	{
		return m_objFlowManager.getPrivates();
	}

	/**
	 * @return this plug-in's own private section
	 */
	protected NetlistPrivateSection PLUGIN_PRIVATES()
	{
		return (NetlistPrivateSection)PRIVATES().getPluginPrivateSection(m_szPluginId);
	}

	protected ModelBaseClass MODEL()
	{
		return OBJBASE().getModel();
	}

	protected ModelBaseClass NETLIST()
	{
		return OBJBASE().getModel();
	}

	protected UserDataInterface getPluginData()
	{
		return m_objPluginData;
	}

	protected String getStringParamValue(String szName, String szDefault)
	{
		String szValue = m_objPluginData.get_data_by_path(szName);
		return szValue == null ? szDefault : szValue;
	}

	protected boolean getBooleanParamValue(String szName, boolean booDefault)
	{
		String szValue = getStringParamValue(szName, null);
		return szValue == null ? booDefault : ("true".equalsIgnoreCase(szValue) || "1".equals(szValue));
	}

	protected int getIntegerParamValue(String szName, int nDefault)
	{
		String szValue = getStringParamValue(szName, null);
		return szValue == null ? nDefault : Integer.parseInt(szValue.trim());
	}

	protected void setProgressValue(int nValue)
	{
		PLUGIN_MANAGER().getProgressBar().setValue(nValue);
	}

	/**
	 * Shows the text beside the progress bar; in silent mode it also goes to standard output.
	 */
	protected void setProgressText(String szText)
	{
		PLUGIN_MANAGER().getProgressLabel().setText(szText);
		if (FLOW_MANAGER().isSilentMode() && szText.length() > 0)
			System.out.println(szText);
	}

	/**
	 * Listens to the notifications of the plug-in with that id.
	 */
	protected void addListener(String szPluginId)
	{
		PLUGIN_MANAGER().addPluginListener(szPluginId, this);
	}

	protected void notifyListener(int nStatus)
	{
		notifyListener(nStatus, null);
	}

	protected void notifyListener(int nStatus, Object objParam)
	{
		PLUGIN_MANAGER().notifyPluginListeners(this, nStatus, objParam);
	}
}
