// Stand-in for the plug-in framework that hosts these plug-ins: the host's object factory, model and plug-in threads.
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;

import java.util.Vector;

public class ObjectBase
{
	private FlowManager m_objFlowManager;
	private ModelBaseClass m_objModel;
	private Vector m_vecThreads = new Vector();

	public ObjectBase(FlowManager objFlowManager, ModelBaseClass objModel)
	{
		m_objFlowManager = objFlowManager;
		m_objModel = objModel;
	}

	public ModelBaseClass getModel()
	{
		return m_objModel;
	}

	/**
	 * @param szName "SummaryPageInterface", "ButtonPanelInterface", or a class to instantiate
	 */
	public Object createObject(String szName) throws Exception
	{
		if (szName.equals("SummaryPageInterface"))
			return new SummaryPage(m_objFlowManager);
		if (szName.equals("ButtonPanelInterface"))
			return new ButtonPanel();
		return Class.forName(szName).getDeclaredConstructor().newInstance();
	}

	public PluginFrameInterface createPluginFrame(BasePluginUIInterfaceObject objPlugin)
	{
		return new PluginFrame(m_objFlowManager, objPlugin);
	}

	/**
	 * Registers a plug-in's thread, to be interrupted when the host ends.
	 *
	 * @param booInterrupt whether the host interrupts it
	 */
	public void registerThread(Thread objThread, boolean booInterrupt)
	{
		if (booInterrupt)
			m_vecThreads.add(objThread);
	}

	void interruptThreads()
	{
		for (int i = 0; i < m_vecThreads.size(); i++)
			((Thread)m_vecThreads.get(i)).interrupt();
	}
}
