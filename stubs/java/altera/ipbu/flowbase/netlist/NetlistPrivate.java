// Stand-in for the plug-in framework that hosts these plug-ins: a named private value kept as text.
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.model.Range;

public class NetlistPrivate
{
	protected String m_szName;
	protected String m_szValue;
	protected Range m_objRange = null;
	protected boolean m_booEnabled = true;
	protected boolean m_booTemporary = false;

	public NetlistPrivate(String szName, String szValue)
	{
		m_szName = szName;
		m_szValue = szValue;
	}

	public String getName()
	{
		return m_szName;
	}

	public String getValue()
	{
		return m_szValue;
	}

	/**
	 * Stores the value after checking it against the range; the model's privates override this.
	 */
	public void setValue(String szValue) throws OutOfRangeException
	{
		checkRange(szValue);
		m_szValue = szValue;
	}

	/**
	 * Stores the text as it is, running no override: used when saved values are loaded.
	 */
	public final void loadValue(String szValue)
	{
		m_szValue = szValue;
	}

	public boolean hasRange()
	{
		return m_objRange != null;
	}

	public Range getRange()
	{
		return m_objRange;
	}

	/**
	 * Refuses a value outside the range, naming the private and the allowed values.
	 */
	protected void checkRange(String szValue) throws OutOfRangeException
	{
		if (m_objRange == null || m_objRange.isInRange(szValue))
			return;
		StringBuffer buf = new StringBuffer().append("Value \"").append(szValue).append("\" of ").append(m_szName).append(" is out of range");
		if (m_objRange.toString().length() > 0)
			buf.append("; allowed: ").append(m_objRange.toString());
		throw new OutOfRangeException(buf.toString());
	}

	public void enable()
	{
		m_booEnabled = true;
	}

	public void disable()
	{
		m_booEnabled = false;
	}

	public boolean isEnabled()
	{
		return m_booEnabled;
	}

	/**
	 * A temporary private is left out when the variation's parameters are saved.
	 */
	public void setTemporary(boolean booTemporary)
	{
		m_booTemporary = booTemporary;
	}

	public boolean isTemporary()
	{
		return m_booTemporary;
	}
}
