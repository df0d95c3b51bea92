// Stand-in for the plug-in framework that hosts these plug-ins: the window of a UI plug-in.
package altera.ipbu.flowbase.plugin;

import java.awt.Container;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public interface PluginFrameInterface
{
	/**
	 * @return the window's content pane, the same container each call
	 */
	public Container getContainerWindow();

	public JFrame get_window();

	public void pack();

	public void setResizable(boolean booResizable);

	public void activate();

	/**
	 * Hides the window and gives the host's main window back.
	 */
	public void deactivate();

	public void addWindowListener(WindowListener objListener);

	public void initialize() throws Exception;

	public void uninitialize() throws Exception;

	/**
	 * @param booCloses whether the window's close control deactivates the plug-in
	 */
	public void setClosingOption(boolean booCloses);

	public Object getNextGenerationObject(String szId);
}
