// Stand-in for the plug-in framework that hosts these plug-ins: objects the plug-ins share at run time, by key.
package altera.ipbu.flowbase.flowmanager;

import java.util.Hashtable;

public class RuntimeStorage
{
	private Hashtable m_objObjects = new Hashtable();

	/**
	 * @return false when the key is taken, leaving the stored object
	 */
	public boolean addObject(String szKey, Object objObject, Object objOwner)
	{
		if (m_objObjects.containsKey(szKey))
			return false;
		m_objObjects.put(szKey, objObject);
		return true;
	}

	public void replaceObject(String szKey, Object objObject, Object objOwner)
	{
		m_objObjects.put(szKey, objObject);
	}
}
