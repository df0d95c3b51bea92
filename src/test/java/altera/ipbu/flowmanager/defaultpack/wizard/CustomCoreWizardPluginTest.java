// The generic multi-panel wizard with panels named in its PANEL_LIST: navigation, Finish, Cancel and the worker side.
package altera.ipbu.flowmanager.defaultpack.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListenerInterface;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The test itself is the plugin listener, and m_vecCodes collects each notified code in order.
 */
public class CustomCoreWizardPluginTest implements PluginListenerInterface
{
	/**
	 * A panel that records the calls it gets; its name is its place in the list.
	 */
	public static class RecordingPanel implements WizardPanelInterface
	{
		/**
		 * Panels add themselves here in initialize order, and getName uses the index. forgetPanels
		 * clears the list before each test so those indexes restart at 0.
		 */
		static Vector s_vecPanels = new Vector();
		NetlistPrivateInterface m_objPrivates;
		/**
		 * Records calls as letters: U for onUpdate, C for onCancel, F for onFinish.
		 */
		StringBuffer m_bufCalls = new StringBuffer();
		private JPanel m_objPanel = new JPanel();

		public void setWizardPrivates(NetlistPrivateInterface objPrivates)
		{
			m_objPrivates = objPrivates;
		}

		public void initialize()
		{
			s_vecPanels.add(this);
		}

		public String getName()
		{
			return "Panel " + s_vecPanels.indexOf(this);
		}

		public Component getPanel()
		{
			return m_objPanel;
		}

		public void onUpdate()
		{
			m_bufCalls.append("U");
		}

		public void onCancel()
		{
			m_bufCalls.append("C");
		}

		public boolean onFinish()
		{
			m_bufCalls.append("F");
			return true;
		}

		public void onWizardPageKeyEvent(int nKeyCode)
		{
		}
	}

	/**
	 * Still records F, but returning false must keep the wizard open with nothing notified.
	 */
	public static class RefusingPanel extends RecordingPanel
	{
		public boolean onFinish()
		{
			super.onFinish();
			return false;
		}
	}

	private Vector m_vecCodes = new Vector();

	public void pluginNotification(PluginInterface source, int status, Object param)
	{
		m_vecCodes.add(param);
	}

	@Before
	public void forgetPanels()
	{
		RecordingPanel.s_vecPanels.clear();
	}

	private CustomCoreWizardPlugin wizard(String[] arrPanels) throws Exception
	{
		return wizard(arrPanels, new UserData());
	}

	/**
	 * Builds a host with a new model and lists the panel classes under PANEL_LIST. The test
	 * registers itself under "wizard", the same name used in attach, so it receives the codes, and
	 * then it initializes the wizard.
	 */
	private CustomCoreWizardPlugin wizard(String[] arrPanels, UserData objData) throws Exception
	{
		TestHost objHost = new TestHost(TestHost.newModel(), "target", false);
		// For an empty array this is the only call, so PANEL_LIST is asked for with no panel
		// entries; the empty-list test expects IllegalArgumentException then.
		objData.get_section_by_path("PANEL_LIST");
		for (int i = 0; i < arrPanels.length; i++)
			objData.get_section_by_path("PANEL_LIST").add_child_data("panel", arrPanels[i]);
		objHost.getPluginManager().addPluginListener("wizard", this);
		CustomCoreWizardPlugin objWizard = new CustomCoreWizardPlugin();
		objWizard.attach(objHost, "wizard", objData);
		objWizard.initialize();
		return objWizard;
	}

	/**
	 * Steps that run on the event thread, as the window's own events do.
	 */
	private interface Steps
	{
		public void run() throws Exception;
	}

	/**
	 * invokeAndWait runs the steps on the event thread and blocks until they end. A one-element
	 * array carries any throwable out, because the anonymous class cannot assign a local. Errors,
	 * including failed assertions, are rethrown as Error and the rest as Exception, which covers
	 * everything run declares.
	 */
	private static void onEventThread(final Steps objSteps) throws Exception
	{
		final Throwable[] arrFailure = new Throwable[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					objSteps.run();
				}
				catch (Throwable t)
				{
					arrFailure[0] = t;
				}
			}
		});
		if (arrFailure[0] instanceof Error)
			throw (Error)arrFailure[0];
		if (arrFailure[0] != null)
			throw (Exception)arrFailure[0];
	}

	private static boolean showing(CustomCoreWizardPlugin objWizard)
	{
		// Checks the window that holds the Finish button.
		return SwingUtilities.getWindowAncestor(objWizard.m_buttonPanel.getButton("_FINISH")).isShowing();
	}

	private static RecordingPanel panel(int nIndex)
	{
		return (RecordingPanel)RecordingPanel.s_vecPanels.get(nIndex);
	}

	@Test
	public void nextPrevFinishAndCancel() throws Exception
	{
		onEventThread(new Steps()
		{
			public void run() throws Exception
			{
				CustomCoreWizardPlugin objWizard = wizard(new String[] { RecordingPanel.class.getName(), RecordingPanel.class.getName() });
				objWizard.activate();
				assertTrue(showing(objWizard));
				// On the first of two pages, Prev is expected off.
				assertFalse(objWizard.m_buttonPanel.getButton("_PREV").isEnabled());

				objWizard.m_buttonPanel.getButton("_NEXT").doClick();
				assertEquals(1, objWizard.m_tabbedPane.getSelectedIndex());
				assertFalse(objWizard.m_buttonPanel.getButton("_NEXT").isEnabled());
				assertTrue(objWizard.m_buttonPanel.getButton("_PREV").isEnabled());
				// Selecting a tab directly must update the buttons as Next and Prev do.
				objWizard.m_tabbedPane.setSelectedIndex(0);
				assertFalse("a tab click updates the buttons", objWizard.m_buttonPanel.getButton("_PREV").isEnabled());
				assertTrue(objWizard.m_buttonPanel.getButton("_NEXT").isEnabled());
				objWizard.m_buttonPanel.getButton("_NEXT").doClick();
				objWizard.m_buttonPanel.getButton("_PREV").doClick();
				assertEquals(0, objWizard.m_tabbedPane.getSelectedIndex());

				// Finish must hide the window, end with F on both panels and notify 4.
				objWizard.m_buttonPanel.getButton("_FINISH").doClick();
				assertFalse(showing(objWizard));
				assertTrue(panel(0).m_bufCalls.toString().endsWith("F") && panel(1).m_bufCalls.toString().endsWith("F"));
				assertEquals("[4]", m_vecCodes.toString());

				// The same wizard can be shown again. Cancel must end with C on both panels and
				// add code 2.
				objWizard.activate();
				objWizard.m_buttonPanel.getButton("_CANCEL").doClick();
				assertFalse(showing(objWizard));
				assertTrue(panel(0).m_bufCalls.toString().endsWith("C") && panel(1).m_bufCalls.toString().endsWith("C"));
				assertEquals("[4, 2]", m_vecCodes.toString());
			}
		});
	}

	@Test
	public void oneNavigablePanelLeavesNextAndPrevOff() throws Exception
	{
		onEventThread(new Steps()
		{
			public void run() throws Exception
			{
				UserData objData = new UserData();
				// With navigation buttons asked for and a single panel, Next and Prev must do
				// nothing, stay disabled and leave the window open.
				objData.add_child_data("navigation_buttons", "true");
				CustomCoreWizardPlugin objWizard = wizard(new String[] { RecordingPanel.class.getName() }, objData);
				objWizard.activate();
				objWizard.m_buttonPanel.getButton("_NEXT").doClick();
				objWizard.m_buttonPanel.getButton("_PREV").doClick();
				assertFalse(objWizard.m_buttonPanel.getButton("_NEXT").isEnabled());
				assertFalse(objWizard.m_buttonPanel.getButton("_PREV").isEnabled());
				assertTrue(showing(objWizard));
			}
		});
	}

	@Test
	public void panelsThatAreMissingOrCannotBeMade() throws Exception
	{
		try
		{
			wizard(new String[0]);
			fail("a wizard without panels was made");
		}
		catch (IllegalArgumentException e)
		{
		}
		// A class that cannot be made is expected to be skipped, leaving one panel, and with one
		// panel no tabbed pane is built.
		CustomCoreWizardPlugin objWizard = wizard(new String[] { "no.such.Panel", RecordingPanel.class.getName() });
		assertEquals(1, objWizard.m_panelList.size());
		assertEquals(null, objWizard.m_tabbedPane);
	}

	@Test
	public void aRefusedFinishKeepsItOpenAndCancelPutsPrivatesBack() throws Exception
	{
		onEventThread(new Steps()
		{
			public void run() throws Exception
			{
				CustomCoreWizardPlugin objWizard = wizard(new String[] { RecordingPanel.class.getName(), RefusingPanel.class.getName() });
				// Both panels get the wizard's privates; size 8 is set before activate, then size
				// is changed and name is added while the wizard is open.
				NetlistPrivateInterface objPrivates = panel(0).m_objPrivates;
				((NetlistWriteablePrivateInterface)objPrivates).addModifyPrivate(new NetlistPrivate("size", "8"));
				objWizard.activate();
				((NetlistWriteablePrivateInterface)objPrivates).addModifyPrivate(new NetlistPrivate("size", "16"));
				((NetlistWriteablePrivateInterface)objPrivates).addModifyPrivate(new NetlistPrivate("name", "new"));

				// RefusingPanel's false must keep the window open, with no code notified.
				objWizard.m_buttonPanel.getButton("_FINISH").doClick();
				assertTrue(showing(objWizard));
				assertEquals("[]", m_vecCodes.toString());

				// Cancel must restore the privates as they were at activate: size back to 8 and no
				// name entry. It also notifies 2.
				objWizard.m_buttonPanel.getButton("_CANCEL").doClick();
				assertEquals("8", objPrivates.getValue("size", null));
				assertEquals(null, objPrivates.getValue("name", null));
				assertEquals("[2]", m_vecCodes.toString());
			}
		});
	}

	@Test
	public void asAWorkerItUpdatesAndFinishesEveryPanel() throws Exception
	{
		// Runs off the event thread, as a worker. After prepare, status is expected to be 100.
		CustomCoreWizardPlugin objWizard = wizard(new String[] { RecordingPanel.class.getName(), RefusingPanel.class.getName() });
		objWizard.prepare();
		assertEquals(100, objWizard.getStatus());
		// The call logs are cleared so that only start's calls are checked.
		panel(0).m_bufCalls.setLength(0);
		panel(1).m_bufCalls.setLength(0);
		objWizard.start();
		// start must call onUpdate and then onFinish on every panel, the refusing one included,
		// ending at status 104.
		assertEquals("UF", panel(0).m_bufCalls.toString());
		assertEquals("UF", panel(1).m_bufCalls.toString());
		assertEquals(104, objWizard.getStatus());
	}
}
