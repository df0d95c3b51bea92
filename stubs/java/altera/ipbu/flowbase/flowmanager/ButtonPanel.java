// Stand-in for the plug-in framework that hosts these plug-ins: a row of buttons built from panel data.
package altera.ipbu.flowbase.flowmanager;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonPanel implements ButtonPanelInterface
{
	private static final String BUTTON_PREFIX = "BUTTON ";

	private AppResource m_objResource = null;
	private ActionListener m_objListener = null;
	private UserDataInterface m_objData = null;
	private JPanel m_objPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private Hashtable m_objButtons = new Hashtable();

	public void setResourceManager(AppResource objResource)
	{
		m_objResource = objResource;
	}

	public void setActionListener(ActionListener objListener)
	{
		m_objListener = objListener;
	}

	public void setPanelData(UserDataInterface objData)
	{
		m_objData = objData;
	}

	/**
	 * Makes one button for each "BUTTON label" section, in order: its action command is the
	 * section's id, its icons come from normal_icon and mouseclick_icon, and leading_text 1 puts
	 * the label before the icon.
	 */
	public void initialize()
	{
		for (int i = 0; i < m_objData.get_child_count(); i++)
		{
			UserDataInterface objSection = m_objData.get_child(i);
			if (!objSection.is_section() || !objSection.get_name().startsWith(BUTTON_PREFIX))
				continue;
			JButton objButton = new JButton(objSection.get_name().substring(BUTTON_PREFIX.length()));
			String szId = objSection.get_data_by_path("id");
			objButton.setActionCommand(szId);
			URL objIcon = getIcon(objSection.get_data_by_path("normal_icon"));
			if (objIcon != null)
				objButton.setIcon(new ImageIcon(objIcon));
			objIcon = getIcon(objSection.get_data_by_path("mouseclick_icon"));
			if (objIcon != null)
				objButton.setPressedIcon(new ImageIcon(objIcon));
			if ("1".equals(objSection.get_data_by_path("leading_text")))
				objButton.setHorizontalTextPosition(SwingConstants.LEADING);
			if (m_objListener != null)
				objButton.addActionListener(m_objListener);
			m_objPanel.add(objButton);
			m_objButtons.put(szId, objButton);
		}
	}

	private URL getIcon(String szPath)
	{
		return (szPath == null || m_objResource == null) ? null : m_objResource.getResourceFromJar(szPath);
	}

	public Component getUIComponent()
	{
		return m_objPanel;
	}

	public void enable(String szId)
	{
		getButton(szId).setEnabled(true);
	}

	public void disable(String szId)
	{
		getButton(szId).setEnabled(false);
	}

	public JButton getButton(String szId)
	{
		return (JButton)m_objButtons.get(szId);
	}
}
