// Stand-in for the plug-in framework that hosts these plug-ins: the window of a UI plug-in.
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;

import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class PluginFrame implements PluginFrameInterface, SpecialPluginFrameInterface
{
	private FlowManager m_objFlowManager;
	private BasePluginUIInterfaceObject m_objPlugin;
	private JFrame m_objWindow = null;
	private boolean m_booClosingOption = true;

	public PluginFrame(FlowManager objFlowManager, BasePluginUIInterfaceObject objPlugin)
	{
		m_objFlowManager = objFlowManager;
		m_objPlugin = objPlugin;
	}

	/**
	 * Takes the window; its close control deactivates the plug-in while the closing option is
	 * on, and its key presses go to the plug-in.
	 */
	public void setFrame(JFrame objFrame)
	{
		m_objWindow = objFrame;
		m_objWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		m_objWindow.setTitle(m_objFlowManager.getStateMachine().getMegawizardTitle() + " - " + m_objFlowManager.getNetlistTop());
		m_objWindow.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				if (m_booClosingOption)
					m_objPlugin.deactivate();
			}
		});
		m_objWindow.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				m_objPlugin.handleKeyEvent(e);
			}
		});
	}

	/**
	 * @return the window, made on first use
	 */
	public JFrame get_window()
	{
		if (m_objWindow == null)
			setFrame(new JFrame());
		return m_objWindow;
	}

	public Container getContainerWindow()
	{
		return get_window().getContentPane();
	}

	public void pack()
	{
		get_window().pack();
	}

	public void setResizable(boolean booResizable)
	{
		get_window().setResizable(booResizable);
	}

	public void activate()
	{
		get_window().setLocationRelativeTo(null);
		get_window().setVisible(true);
	}

	public void deactivate()
	{
		if (m_objWindow != null)
			m_objWindow.setVisible(false);
		m_objFlowManager.getFlowManagerContainer().setVisible(true);
		m_objFlowManager.getFlowManagerContainer().restore();
	}

	public void addWindowListener(WindowListener objListener)
	{
		get_window().addWindowListener(objListener);
	}

	/**
	 * Makes the window if the plug-in has not handed one over.
	 */
	public void initialize() throws Exception
	{
		get_window();
	}

	/**
	 * Lets go of the window, so that the next activation starts with a new one.
	 */
	public void uninitialize() throws Exception
	{
		m_objWindow = null;
	}

	public void setClosingOption(boolean booCloses)
	{
		m_booClosingOption = booCloses;
	}

	public Object getNextGenerationObject(String szId)
	{
		return "SpecialPluginFrameInterface".equals(szId) ? this : null;
	}
}
