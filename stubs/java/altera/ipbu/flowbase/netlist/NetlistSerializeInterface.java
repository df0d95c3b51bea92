// Stand-in for the plug-in framework that hosts these plug-ins: an object loaded from or saved to the configuration tree.
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;

public interface NetlistSerializeInterface
{
	/**
	 * @param action 1 loads from the node; any other action saves to it
	 */
	public void serialize(UserDataInterface node, byte action, SharedObjectsInterface objects) throws Exception;

	public Object getNextGenerationObject(String id);
}
