// Stand-in for the plug-in framework that hosts these plug-ins: the base of a plug-in with a window.
package altera.ipbu.flowbase.plugin;

import altera.ipbu.flowbase.netlist.NetlistPrivateSection;

import java.awt.event.KeyEvent;

public abstract class BasePluginUIInterfaceObject extends BasePluginObject
{
	protected PluginFrameInterface m_frame = null;

	private NetlistPrivateSection m_objArchive = null;

	public void activate()
	{
		plugin_activate();
	}

	public void deactivate()
	{
		plugin_deactivate();
	}

	protected void plugin_activate()
	{
		getPluginFrame().activate();
	}

	protected void plugin_deactivate()
	{
		getPluginFrame().deactivate();
	}

	/**
	 * Makes the plug-in's frame on first use.
	 */
	protected PluginFrameInterface getPluginFrame()
	{
		if (m_frame == null)
			m_frame = OBJBASE().createPluginFrame(this);
		return m_frame;
	}

	/**
	 * Keeps a copy of the plug-in's private section for restore.
	 */
	public void archive()
	{
		m_objArchive = PLUGIN_PRIVATES().copy();
	}

	/**
	 * Puts back the private section as archive kept it.
	 */
	public void restore()
	{
		if (m_objArchive != null)
			PLUGIN_PRIVATES().restore(m_objArchive);
	}

	/**
	 * Receives the key presses of the plug-in's window; plug-ins that use keys override it.
	 */
	public void handleKeyEvent(KeyEvent e)
	{
	}
}
