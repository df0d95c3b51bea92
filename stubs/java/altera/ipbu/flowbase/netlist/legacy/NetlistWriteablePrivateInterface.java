// Stand-in for the plug-in framework that hosts these plug-ins: a section of privates that can be written.
package altera.ipbu.flowbase.netlist.legacy;

import altera.ipbu.flowbase.netlist.NetlistPrivate;

public interface NetlistWriteablePrivateInterface
{
	/**
	 * Adds the private, or replaces the one of the same name.
	 */
	public void addModifyPrivate(NetlistPrivate objPrivate);
}
