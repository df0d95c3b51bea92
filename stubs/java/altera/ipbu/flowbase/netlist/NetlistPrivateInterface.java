// Stand-in for the plug-in framework that hosts these plug-ins: a readable section of privates.
package altera.ipbu.flowbase.netlist;

public interface NetlistPrivateInterface
{
	public String getValue(String szName, String szDefault);

	/**
	 * @return the named plug-in's own section, or null when there is none
	 */
	public NetlistPrivateInterface getPluginPrivateSection(String szPluginId);
}
