// Stand-in for the plug-in framework that hosts these plug-ins: the host's main window; silent runs have none.
package altera.ipbu.flowbase.flowmanager;

import java.awt.Frame;

import javax.swing.JFrame;

public class FlowManagerContainer
{
	private JFrame m_objWindow = null;

	public void setWindow(JFrame objWindow)
	{
		m_objWindow = objWindow;
	}

	public void minimize()
	{
		if (m_objWindow != null)
			m_objWindow.setExtendedState(Frame.ICONIFIED);
	}

	public void restore()
	{
		if (m_objWindow != null)
			m_objWindow.setExtendedState(Frame.NORMAL);
	}

	public void setVisible(boolean booVisible)
	{
		if (m_objWindow != null)
			m_objWindow.setVisible(booVisible);
	}
}
