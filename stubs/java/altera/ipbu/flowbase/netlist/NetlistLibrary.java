// Stand-in for the plug-in framework that hosts these plug-ins: a library the generated netlist uses.
package altera.ipbu.flowbase.netlist;

public class NetlistLibrary
{
	private String m_szName;

	public NetlistLibrary(String szName)
	{
		m_szName = szName;
	}

	public String getName()
	{
		return m_szName;
	}
}
