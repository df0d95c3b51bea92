// Stand-in for the plug-in framework that hosts these plug-ins: the generation's summary page.
package altera.ipbu.flowbase.flowmanager;

import java.awt.Component;

public interface SummaryPageInterface
{
	public void initialize();

	/**
	 * Shows the current summary in the UI component.
	 */
	public void update();

	/**
	 * @return the HTML page, a table row for each generate-time file
	 */
	public String getSummary();

	public Component getUIComponent();
}
