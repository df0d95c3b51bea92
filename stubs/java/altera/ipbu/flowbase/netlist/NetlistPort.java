// Stand-in for the plug-in framework that hosts these plug-ins: a port of the generated netlist.
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;

public class NetlistPort
{
	/** an input port */
	public static final int IN = 1;
	/** an output port */
	public static final int OUT = 2;

	private String m_szName;
	private int m_nDirection;
	private int m_nWidth;
	private int m_nLow;
	private boolean m_booVector = true;
	private boolean m_booUsed;
	private String m_szDefault;

	/**
	 * A one-bit port.
	 */
	public NetlistPort(String szName, int nDirection, int nWidth) throws NetlistInvalidTypeException, NetlistInvalidWidthException
	{
		this(szName, nDirection, nWidth, 0, -1, true, null, null);
		m_booVector = false;
	}

	/**
	 * A vector port, its bits numbered from nLow.
	 */
	public NetlistPort(String szName, int nDirection, int nWidth, int nLow) throws NetlistInvalidTypeException, NetlistInvalidWidthException
	{
		this(szName, nDirection, nWidth, nLow, -1, true, null, null);
	}

	/**
	 * A port that may be left unused, then tied to szDefault (such as "gnd").
	 *
	 * @param szDefault what the host ties an unused port to
	 * @param nKind the host's kind code for the port; the stand-in has no use for it
	 * @param szDescription the host's text for the port; the stand-in has no use for it
	 */
	public NetlistPort(String szName, int nDirection, int nWidth, int nLow, int nKind, boolean booUsed, String szDefault, String szDescription)
		throws NetlistInvalidTypeException, NetlistInvalidWidthException
	{
		if (nDirection != IN && nDirection != OUT)
			throw new NetlistInvalidTypeException(szName + " port has invalid direction " + nDirection);
		if (nWidth < 1)
			throw new NetlistInvalidWidthException(szName + " port has invalid width " + nWidth);
		m_szName = szName;
		m_nDirection = nDirection;
		m_nWidth = nWidth;
		m_nLow = nLow;
		m_booUsed = booUsed;
		m_szDefault = szDefault;
	}

	public String getName()
	{
		return m_szName;
	}

	public int getDirection()
	{
		return m_nDirection;
	}

	public int getWidth()
	{
		return m_nWidth;
	}

	public int getLow()
	{
		return m_nLow;
	}

	/**
	 * @return false for a one-bit port made without a low bit
	 */
	public boolean isVector()
	{
		return m_booVector;
	}

	/**
	 * @return what an unused port is tied to, such as "gnd"
	 */
	public String getDefault()
	{
		return m_szDefault;
	}

	/**
	 * @return false when the port is tied to its default value
	 */
	public boolean isUsed()
	{
		return m_booUsed;
	}
}
