// Stand-in for the plug-in framework that hosts these plug-ins: a section of privates with plug-in sub-sections.
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;

import java.util.Hashtable;
import java.util.Vector;

public class NetlistPrivateSection implements NetlistPrivateInterface, NetlistWriteablePrivateInterface
{
	private Vector m_vecPrivates = new Vector();
	private Hashtable m_objSections = new Hashtable();

	public void addModifyPrivate(NetlistPrivate objPrivate)
	{
		NetlistPrivate objOld = getPrivate(objPrivate.getName());
		if (objOld != null)
			m_vecPrivates.set(m_vecPrivates.indexOf(objOld), objPrivate);
		else
			m_vecPrivates.add(objPrivate);
	}

	/**
	 * @return the private of that name, or null
	 */
	public NetlistPrivate getPrivate(String szName)
	{
		for (int i = 0; i < m_vecPrivates.size(); i++)
		{
			NetlistPrivate objPrivate = (NetlistPrivate)m_vecPrivates.get(i);
			if (objPrivate.getName().equals(szName))
				return objPrivate;
		}
		return null;
	}

	public String getValue(String szName, String szDefault)
	{
		NetlistPrivate objPrivate = getPrivate(szName);
		return (objPrivate == null || objPrivate.getValue() == null) ? szDefault : objPrivate.getValue();
	}

	public NetlistPrivate[] getPrivates()
	{
		return (NetlistPrivate[])m_vecPrivates.toArray(new NetlistPrivate[0]);
	}

	public NetlistPrivateInterface getPluginPrivateSection(String szPluginId)
	{
		return (NetlistPrivateSection)m_objSections.get(szPluginId);
	}

	/**
	 * @return the named sub-section, made when it is missing
	 */
	public NetlistPrivateSection addPluginPrivateSection(String szPluginId)
	{
		if (!m_objSections.containsKey(szPluginId))
			m_objSections.put(szPluginId, new NetlistPrivateSection());
		return (NetlistPrivateSection)m_objSections.get(szPluginId);
	}

	/**
	 * @return a copy of this section's privates, names and values only
	 */
	public NetlistPrivateSection copy()
	{
		NetlistPrivateSection objCopy = new NetlistPrivateSection();
		for (int i = 0; i < m_vecPrivates.size(); i++)
		{
			NetlistPrivate objPrivate = (NetlistPrivate)m_vecPrivates.get(i);
			objCopy.addModifyPrivate(new NetlistPrivate(objPrivate.getName(), objPrivate.getValue()));
		}
		return objCopy;
	}

	/**
	 * Puts back the privates of a copy, dropping those added since.
	 */
	public void restore(NetlistPrivateSection objCopy)
	{
		m_vecPrivates.clear();
		m_vecPrivates.addAll(objCopy.copy().m_vecPrivates);
	}
}
