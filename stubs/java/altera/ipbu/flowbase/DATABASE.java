// Stand-in for the plug-in framework that hosts these plug-ins: its shared look-and-feel values.
package altera.ipbu.flowbase;

import java.awt.Color;
import javax.swing.UIManager;

public class DATABASE
{
	public static final Color DEFAULT_BACKGROUND = UIManager.getColor("Panel.background");
}
