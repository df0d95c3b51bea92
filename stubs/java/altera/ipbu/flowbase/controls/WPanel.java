// Stand-in for the plug-in framework that hosts these plug-ins: its panel control, a JPanel.
package altera.ipbu.flowbase.controls;

import java.awt.LayoutManager;
import javax.swing.JPanel;

public class WPanel extends JPanel
{
	public WPanel()
	{
		super();
	}

	public WPanel(LayoutManager objLayout)
	{
		super(objLayout);
	}
}
