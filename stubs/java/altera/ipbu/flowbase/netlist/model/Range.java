// Stand-in for the plug-in framework that hosts these plug-ins: the values a private may take.
package altera.ipbu.flowbase.netlist.model;

import java.util.Enumeration;

public interface Range
{
	public boolean isInRange(String strValue);

	/**
	 * @return the allowed values in order: Integer objects for integer ranges, strings for string ranges
	 */
	public Enumeration elements();
}
