// Stand-in for the plug-in framework that hosts these plug-ins: a private holding "true" or "false".
package altera.ipbu.flowbase.netlist;

public class NetlistBooleanPrivate extends NetlistPrivate
{
	/**
	 * @param nKind the host's kind code for the private; the stand-in has no use for it
	 */
	public NetlistBooleanPrivate(String szName, boolean booValue, short nKind)
	{
		super(szName, String.valueOf(booValue));
	}

	public boolean getBooleanValue()
	{
		return "true".equalsIgnoreCase(m_szValue);
	}
}
