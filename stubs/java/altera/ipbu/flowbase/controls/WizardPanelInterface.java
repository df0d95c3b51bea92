// Stand-in for the plug-in framework that hosts these plug-ins: a page of a multi-panel wizard.
package altera.ipbu.flowbase.controls;

import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;

import java.awt.Component;

public interface WizardPanelInterface
{
	public void setWizardPrivates(NetlistPrivateInterface objPrivates);

	public void initialize() throws Exception;

	public String getName();

	public Component getPanel();

	public void onUpdate();

	public void onCancel();

	public boolean onFinish();

	public void onWizardPageKeyEvent(int nKeyCode);
}
