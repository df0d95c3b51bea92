// Stand-in for the plug-in framework that hosts these plug-ins: its button control, a JButton.
package altera.ipbu.flowbase.controls;

import javax.swing.JButton;

public class WButton extends JButton
{
	public WButton(String szLabel)
	{
		super(szLabel);
	}
}
