// Example: the generic multi-panel wizard (CustomCoreWizardPlugin) configured with two panels in the stand-in host; prints the code it is notified of.
package altera.ipbu.example;

import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.flowmanager.FlowManager;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListenerInterface;
import altera.ipbu.flowmanager.defaultpack.wizard.CustomCoreWizardPlugin;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * java -cp target/viterbi-1.0.jar altera.ipbu.example.WizardExample
 */
public class WizardExample
{
	/**
	 * A page with one text field kept in the wizard's private of the page's name.
	 */
	public static class TextPanel implements WizardPanelInterface
	{
		/**
		 * The name is both the label text and the key of the private that the field reads and
		 * writes, so the "Name" and "Size" subclasses each keep their own private.
		 */
		private String m_szName;
		private NetlistPrivateInterface m_objPrivates;
		private JTextField m_objField = new JTextField(16);
		private JPanel m_objPanel = new JPanel();

		protected TextPanel(String szName)
		{
			m_szName = szName;
		}

		/**
		 * The wizard hands in its privates here; onFinish casts them to the writeable interface,
		 * and onUpdate would throw NullPointerException if it ran before this call.
		 */
		public void setWizardPrivates(NetlistPrivateInterface objPrivates)
		{
			m_objPrivates = objPrivates;
		}

		/**
		 * Fills the page; until this runs, getPanel returns an empty panel.
		 */
		public void initialize()
		{
			m_objPanel.add(new JLabel(m_szName + ":"));
			m_objPanel.add(m_objField);
		}

		public String getName()
		{
			return m_szName;
		}

		public Component getPanel()
		{
			return m_objPanel;
		}

		public void onUpdate()
		{
			// A private that is not there yet shows as an empty field, because "" is the default
			// passed to getValue.
			m_objField.setText(m_objPrivates.getValue(m_szName, ""));
		}

		public void onCancel()
		{
			System.out.println(m_szName + " panel: onCancel");
		}

		/**
		 * Stores the typed text as the private of the page's name, replacing any earlier value,
		 * and returns true so this page never holds back Finish.
		 */
		public boolean onFinish()
		{
			System.out.println(m_szName + " panel: onFinish, " + m_szName + " = " + m_objField.getText());
			((NetlistWriteablePrivateInterface)m_objPrivates).addModifyPrivate(new NetlistPrivate(m_szName, m_objField.getText()));
			return true;
		}

		public void onWizardPageKeyEvent(int nKeyCode)
		{
		}
	}

	public static class NamePanel extends TextPanel
	{
		public NamePanel()
		{
			super("Name");
		}
	}

	public static class SizePanel extends TextPanel
	{
		public SizePanel()
		{
			super("Size");
		}
	}

	public static void main(String[] args) throws Exception
	{
		// The host is final so that the anonymous listener and Runnable below can reach it.
		final FlowManager objHost = new FlowManager(null, ".", "wizard_example", "lib", "VHDL", false);
		UserData objData = new UserData();
		// Each "panel" entry under PANEL_LIST gives a panel class by its fully qualified name,
		// Name first and then Size.
		objData.get_section_by_path("PANEL_LIST").add_child_data("panel", NamePanel.class.getName());
		objData.get_section_by_path("PANEL_LIST").add_child_data("panel", SizePanel.class.getName());
		// The listener is registered under the same name the wizard is attached with on the line
		// below, so it receives that wizard's notifications. In the wizard test, Finish notifies 4
		// and Cancel notifies 2, and the host is ended with that code.
		objHost.getPluginManager().addPluginListener("CustomCoreWizardPlugin", new PluginListenerInterface()
		{
			public void pluginNotification(PluginInterface source, int status, Object param)
			{
				System.out.println("Wizard notified code " + param);
				objHost.terminate(((Integer)param).intValue());
			}
		});
		final CustomCoreWizardPlugin objWizard = new CustomCoreWizardPlugin();
		// attach must come before initialize and activate, which read the host and the PANEL_LIST
		// data.
		objWizard.attach(objHost, "CustomCoreWizardPlugin", objData);
		// initialize and activate build and show Swing components, so they run on the event
		// dispatch thread. Any failure prints its trace and ends the host with code 1.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					objWizard.initialize();
					objWizard.activate();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					objHost.terminate(1);
				}
			}
		});
	}
}
