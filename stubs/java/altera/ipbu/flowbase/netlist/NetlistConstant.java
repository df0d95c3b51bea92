// Stand-in for the plug-in framework that hosts these plug-ins: a constant (generic) of the generated netlist.
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;

public class NetlistConstant
{
	/** a string constant */
	public static final int STRING = 1;
	/** a number constant */
	public static final int NUMBER = 2;

	private String m_szName;
	private int m_nType;
	private String m_szValue;

	public NetlistConstant(String szName, int nType, String szValue) throws NetlistInvalidTypeException
	{
		if (nType != STRING && nType != NUMBER)
			throw new NetlistInvalidTypeException(szName + " constant has invalid type " + nType);
		m_szName = szName;
		m_nType = nType;
		m_szValue = szValue;
	}

	public String getName()
	{
		return m_szName;
	}

	public int getType()
	{
		return m_nType;
	}

	public String getValue()
	{
		return m_szValue;
	}
}
