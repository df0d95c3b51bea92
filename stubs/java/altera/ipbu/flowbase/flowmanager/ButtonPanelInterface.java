// Stand-in for the plug-in framework that hosts these plug-ins: a row of buttons built from panel data.
package altera.ipbu.flowbase.flowmanager;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public interface ButtonPanelInterface
{
	public void setResourceManager(AppResource objResource);

	public void setActionListener(ActionListener objListener);

	/**
	 * @param objData one "BUTTON label" section a button, in order, each with its id and icons
	 */
	public void setPanelData(UserDataInterface objData);

	public void initialize();

	public Component getUIComponent();

	public void enable(String szId);

	public void disable(String szId);

	public JButton getButton(String szId);
}
