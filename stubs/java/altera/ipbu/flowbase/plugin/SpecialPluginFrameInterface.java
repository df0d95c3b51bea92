// Stand-in for the plug-in framework that hosts these plug-ins: a plug-in frame that takes a given window.
package altera.ipbu.flowbase.plugin;

import javax.swing.JFrame;

public interface SpecialPluginFrameInterface
{
	public void setFrame(JFrame objFrame);
}
