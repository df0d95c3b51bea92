package altera.ipbu.flowmanager.defaultpack.wizard;

import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.flowmanager.ButtonPanelInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;

import java.awt.event.KeyEvent;
import java.util.Vector;

public class CustomCoreWizardPlugin extends BasePluginUIInterfaceObject implements java.awt.event.ActionListener, java.awt.event.KeyListener, PluginWorkerInterface, javax.swing.event.ChangeListener
{
	protected static String PANEL_LIST = "PANEL_LIST";

	protected Vector m_panelList = new Vector(5);
	protected ButtonPanelInterface m_buttonPanel = null;
	protected WizardPanelInterface m_activePanel = null;

	protected javax.swing.JTabbedPane m_tabbedPane = null;

	protected boolean m_bUseNavButtons;

	protected java.awt.Robot m_robot = null;
	/**
	 * -1 until prepare, start or stop sets a status.
	 */
	protected int m_status = -1;

	protected void plugin_initialize() throws Exception
	{
		// Grab our plugin configuration / user data so that we may use it to initialize our panels.
		UserDataInterface panel_list = getPluginData().get_child_by_path(PANEL_LIST);
		if (panel_list != null && panel_list.get_child_count() > 0)
		{
			// Loop through our list and create instances of the declared panel classes. Each panel is given the plugin's private section.
			for (int i = 0; i < panel_list.get_child_count(); i++)
			{
				UserDataInterface child = panel_list.get_child(i);

				// Comment and section entries in PANEL_LIST are skipped; only plain data entries
				// name panel classes.
				if (child.is_comment() == false && child.is_section() == false)
				{
					String panelClass = child.get_data();
					if (panelClass != null && panelClass.length() > 0)
					{
						// A panel that fails to load is logged and dropped so the rest still load;
						// if none load, the check below throws.
						try
						{
							WizardPanelInterface panel = (WizardPanelInterface) OBJBASE().createObject(panelClass);
							panel.setWizardPrivates(PRIVATES().getPluginPrivateSection(this.getPluginId()));
							panel.initialize();
							m_panelList.add(panel);
						}
						catch (Exception ie)
						{
							System.err.println("ERROR CCWP-1: Failed to create panel from " + panelClass);
							ie.printStackTrace(System.err);
						}
					}
				}
			}
		}

		m_bUseNavButtons = getBooleanParamValue("navigation_buttons", false);

		// At least one panel is required.
		if (m_panelList.size() > 0)
		{
			// Create a button panel with navigation buttons but only add the appropriate buttons.
			UserDataInterface bpData = getPluginData().get_section_by_path("BUTTON_PANEL");
			UserDataInterface d;

			d = bpData.get_section_by_path("BUTTON Cancel");
			d.add_child_data("id", "_CANCEL");

			// Prev and Next sections are filled only when navigation is possible, so Cancel and
			// Finish are the only buttons for a single panel without navigation_buttons.
			if (m_panelList.size() > 1 || m_bUseNavButtons)
			{
				d = bpData.get_section_by_path("BUTTON Prev");
				d.add_child_data("id", "_PREV");
				d.add_child_data("normal_icon", "altera/ipbu/flowmanager/resources/PrevButton.gif");
				d.add_child_data("mouseclick_icon", "altera/ipbu/flowmanager/resources/PrevPressedButton.gif");

				d = bpData.get_section_by_path("BUTTON Next");
				d.add_child_data("id", "_NEXT");
				d.add_child_data("leading_text", "1");
				d.add_child_data("normal_icon", "altera/ipbu/flowmanager/resources/NextButton.gif");
				d.add_child_data("mouseclick_icon", "altera/ipbu/flowmanager/resources/NextPressedButton.gif");
			}

			d = bpData.get_section_by_path("BUTTON Finish");
			d.add_child_data("id", "_FINISH");

			m_buttonPanel = (ButtonPanelInterface) OBJBASE().createObject("ButtonPanelInterface");
			m_buttonPanel.setResourceManager(APP_RESOURCE());
			m_buttonPanel.setActionListener(this);
			m_buttonPanel.setPanelData(bpData);
			m_buttonPanel.initialize();

			// If we have more than one panel, we will need to create a tabbed pane.
			if (m_panelList.size() > 1)
			{
				m_tabbedPane = new javax.swing.JTabbedPane(javax.swing.SwingConstants.TOP);

				for (int i = 0; i < m_panelList.size(); i++)
				{
					m_tabbedPane.addTab(((WizardPanelInterface)m_panelList.get(i)).getName(), ((WizardPanelInterface)m_panelList.get(i)).getPanel());
					((WizardPanelInterface)m_panelList.get(i)).onUpdate();
				}
				m_tabbedPane.addChangeListener(this);
			}

			// The first panel in the list should be the active panel.
			m_activePanel = (WizardPanelInterface) m_panelList.get(0);
			m_activePanel.onUpdate();
			
			// Add the JTabbedPane to the container window or if there is only one panel, just add the panel therein.
			if (m_tabbedPane != null) {
				getPluginFrame().getContainerWindow().add("Center", m_tabbedPane);
			} else
			{
				getPluginFrame().getContainerWindow().add("Center", m_activePanel.getPanel());
			}

			getPluginFrame().getContainerWindow().add("South", m_buttonPanel.getUIComponent());

			getPluginFrame().pack();

			getPluginFrame().get_window().addKeyListener(this);
		} else
		{
			throw new IllegalArgumentException("At least one panel must be specified for CustomCoreWizardPlugin");
		}
	}

	public void plugin_activate()
	{
		// Each activation returns to the first panel and archives state before the base class
		// activates, so a later Cancel restores what was present now.
		reset_wizard();
		archive();
		super.plugin_activate();

		// Prev/Next only exist with more than one panel or with navigation_buttons; with one panel
		// there are no tabs to move between, so both stay disabled.
		if (m_panelList.size() > 1 || m_bUseNavButtons)
		{
			m_buttonPanel.disable("_PREV");
			if (m_panelList.size() > 1)
				m_buttonPanel.enable("_NEXT");
			else
				m_buttonPanel.disable("_NEXT");
		}
	}

	public void actionPerformed(java.awt.event.ActionEvent ae)
	{
		String command = ae.getActionCommand();

		// If the 'Cancel' button is pressed, notify the listener that the wizard was cancelled.
		if (command.equals("_CANCEL"))
		{
			// Tell each panel we are about to cancel the wizard.
			for (int i = 0; i < m_panelList.size(); i++)
			{
				((WizardPanelInterface) m_panelList.get(i)).onCancel();
			}

			// Cancel both deactivates and restores the state saved by archive() in
			// plugin_activate, while Finish only deactivates and keeps the edits.
			deactivate();
			restore();

			// Cancel reports code 2 to the listener and Finish reports code 4; listeners compare
			// against these values.
			notifyListener (1, new Integer(2));
		}
		else if (command.equals("_FINISH")) // If the 'Finish' button was pressed and all panels accept it, notify the listener.
		{
			boolean success = true;

			for (int i = 0; i < m_panelList.size(); i++)
			{
				// Short-circuit AND stops calling onFinish on later panels once one returns false,
				// so panels after a rejecting one are never asked.
				success = success && ((WizardPanelInterface) m_panelList.get(i)).onFinish();
			}

			if (success)
			{
				deactivate();
				notifyListener (1, new Integer(4));
			}
		}
		else if (command.equals("_NEXT"))
		{
			// Nav buttons can exist with a single panel when "navigation_buttons" is set, but
			// m_tabbedPane is only created for two or more panels; plugin_activate keeps both
			// disabled for a single panel, so this handler only runs with at least two.
			m_tabbedPane.setSelectedIndex(m_tabbedPane.getSelectedIndex()+1);
			// With 3 panels, reaching index 2 (greater than 3-2=1) means the last tab is shown, so
			// Next is turned off.
			if (m_tabbedPane.getSelectedIndex() > m_panelList.size()-2)
				m_buttonPanel.disable("_NEXT");
			m_buttonPanel.enable("_PREV");

			m_activePanel = (WizardPanelInterface) m_panelList.get(m_tabbedPane.getSelectedIndex());
			m_activePanel.onUpdate();
			m_tabbedPane.updateUI();
		}
		else
		{
			// Any command other than cancel, finish or next is treated as Prev, moving one tab
			// back.
			m_tabbedPane.setSelectedIndex(m_tabbedPane.getSelectedIndex()-1);
			if (m_tabbedPane.getSelectedIndex() < 1)
				m_buttonPanel.disable("_PREV");
			m_buttonPanel.enable("_NEXT");

			m_activePanel = (WizardPanelInterface) m_panelList.get(m_tabbedPane.getSelectedIndex());
			m_activePanel.onUpdate();
			m_tabbedPane.updateUI();
		}
	}

	public void handleKeyEvent (KeyEvent e)
	{
		int keyCode = e.getKeyCode();

		// Keys go only to the current page; consume() keeps them from reaching other listeners.
		m_activePanel.onWizardPageKeyEvent(keyCode);

		e.consume();
	}

	public void keyPressed(KeyEvent e)
	{
	}
	public void keyTyped(KeyEvent e)
	{
	}
	public void keyReleased(KeyEvent e)
	{
	}
	private void reset_wizard()
	{
		if (m_tabbedPane != null)
			m_tabbedPane.setSelectedIndex(0);

		m_activePanel = (WizardPanelInterface) m_panelList.get(0);
		m_activePanel.onUpdate();
		if (m_tabbedPane != null)
			m_tabbedPane.updateUI();
	}

	public void stateChanged(javax.swing.event.ChangeEvent ce)
	{
      // Guards against the -1 selection Swing reports while the tabbed pane is empty.
      if (m_tabbedPane.getTabCount() > 0 && m_tabbedPane.getSelectedIndex() >= 0)
		{
			m_activePanel = (WizardPanelInterface) m_panelList.get(m_tabbedPane.getSelectedIndex());
			// Middle tabs change no buttons here; Next and Prev handlers have already left both
			// enabled.
			if (m_tabbedPane.getSelectedIndex() < 1)
			{
				m_buttonPanel.disable("_PREV");
				m_buttonPanel.enable("_NEXT");
			}
			else if (m_tabbedPane.getSelectedIndex() > m_panelList.size()-2)
			{
				m_buttonPanel.enable("_PREV");
				m_buttonPanel.disable("_NEXT");
			}
			m_activePanel.onUpdate();
			m_tabbedPane.updateUI();
		}
	}

	private void mouseMove (String id)
	{
		try
		{
			if (getPluginFrame().get_window().isVisible())
			{
				javax.swing.JButton button = m_buttonPanel.getButton(id);

				if (button != null)
				{
					java.awt.Point p = button.getLocationOnScreen();
					// Centre of the button in screen coordinates, e.g. a 80x24 button at (100,200)
					// gives (140,212).
					int x = (int)(p.getX() + button.getSize().getWidth()/2.0);
					int y = (int)(p.getY() + button.getSize().getHeight()/2.0);
					// The Robot is created lazily and reused on later moves.
					if (m_robot == null) m_robot = new java.awt.Robot();
					m_robot.mouseMove(x,y);
				}
			}
		}
		catch (Exception ie)
		{
			ie.printStackTrace(System.err);
		}
	}

	public void cleanup () throws Exception
	{
	}

	// Implementation of PluginWorkerInterface.
	public void start () throws Exception
	{
		// Worker run: status goes 101 then 104, with progress at 50 after updates and 100 after
		// finish; unlike the Finish button, onFinish results are ignored here.
		setStatus(101);

		setProgressText("Generating Netlist details based on choosen parameters...");
		for (int i = 0; i < m_panelList.size(); i++)
		{
			((WizardPanelInterface) m_panelList.get(i)).onUpdate();
		}
		setProgressValue(50);

		for (int i = 0; i < m_panelList.size(); i++)
		{
			((WizardPanelInterface) m_panelList.get(i)).onFinish();
		}
		setProgressValue(100);
		setStatus(104);
	}

	public void stop () throws Exception
	{
		setStatus(102);
	}

	public void prepare () throws Exception
	{
		setStatus(100);
	}

	public final boolean canWork()
	{
		return getBooleanParamValue("plugin_worker", true);
	}

	public int getStatus()
	{
		return m_status;
	}

	public final int getSequence()
	{
		return getIntegerParamValue("plugin_worker_sequence", 0);
	}

	private void setStatus(int status)
	{
		m_status = status;
	}
}
