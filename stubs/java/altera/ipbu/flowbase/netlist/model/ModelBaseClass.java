// Stand-in for the plug-in framework that hosts these plug-ins: the base of a core's model (privates, ranges, listeners, load and save).
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistLibrary;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ModelBaseClass
{
	/**
	 * The model's private section: what is loaded, looked up and saved.
	 */
	protected NetlistPrivateSection m_baseModelPrivates = new NetlistPrivateSection();

	private Vector m_vecListeners = new Vector();
	private boolean m_booNotificationsEnabled = true;
	private boolean m_booNotifying = false;
	private String m_szModuleName = "";
	private NetlistFile[] m_arrFiles = new NetlistFile[0];

	public void addModelListener(ModelListener objListener)
	{
		if (!m_vecListeners.contains(objListener))
			m_vecListeners.add(objListener);
	}

	public void removeModelListener(ModelListener objListener)
	{
		m_vecListeners.remove(objListener);
	}

	public void disableNotifications()
	{
		m_booNotificationsEnabled = false;
	}

	public void enableNotifications()
	{
		m_booNotificationsEnabled = true;
	}

	/**
	 * Runs onNotifyListener, then tells every listener. Does nothing while notifications are
	 * disabled or while a notification is already running, since onNotifyListener sets privates.
	 */
	public void notifyListener()
	{
		if (!m_booNotificationsEnabled || m_booNotifying)
			return;
		m_booNotifying = true;
		try
		{
			onNotifyListener();
			Vector vecListeners = (Vector)m_vecListeners.clone();
			for (int i = 0; i < vecListeners.size(); i++)
				((ModelListener)vecListeners.get(i)).modelUpdated(this);
		}
		finally
		{
			m_booNotifying = false;
		}
	}

	/**
	 * Derives the dependent privates before the listeners are told.
	 */
	protected void onNotifyListener()
	{
	}

	public NetlistPrivate getPrivate(String szName) throws EntryNotFoundException
	{
		NetlistPrivate objPrivate = m_baseModelPrivates.getPrivate(szName);
		if (objPrivate == null)
			throw new EntryNotFoundException("No private named " + szName);
		return objPrivate;
	}

	/**
	 * Action 1 loads the saved name/value pairs into the private section and then creates the
	 * derived privates; any other action saves every private that is not temporary.
	 */
	public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface sharedObjects) throws Exception
	{
		if (action == 1)
		{
			for (int i = 0; i < udi.get_child_count(); i++)
			{
				UserDataInterface objChild = udi.get_child(i);
				if (!objChild.is_comment() && !objChild.is_section())
					m_baseModelPrivates.addModifyPrivate(new NetlistPrivate(objChild.get_name(), objChild.get_data()));
			}
			createDerivedPrivates();
		}
		else
		{
			NetlistPrivate[] arrPrivates = m_baseModelPrivates.getPrivates();
			for (int i = 0; i < arrPrivates.length; i++)
				if (!arrPrivates[i].isTemporary())
					udi.add_child_data(arrPrivates[i].getName(), arrPrivates[i].getValue());
		}
	}

	/**
	 * Registers the privates the model holds in its own fields, each taking the saved value of
	 * its name as plain text, with none of the model's overrides run.
	 */
	protected void createDerivedPrivates() throws Exception
	{
		for (Class objClass = getClass(); objClass != ModelBaseClass.class; objClass = objClass.getSuperclass())
		{
			Field[] arrFields = objClass.getDeclaredFields();
			for (int i = 0; i < arrFields.length; i++)
			{
				if (Modifier.isStatic(arrFields[i].getModifiers()) || !NetlistPrivate.class.isAssignableFrom(arrFields[i].getType()))
					continue;
				arrFields[i].setAccessible(true);
				NetlistPrivate objPrivate = (NetlistPrivate)arrFields[i].get(this);
				if (objPrivate == null)
					continue;
				NetlistPrivate objSaved = m_baseModelPrivates.getPrivate(objPrivate.getName());
				if (objSaved != null)
					objPrivate.loadValue(objSaved.getValue());
				m_baseModelPrivates.addModifyPrivate(objPrivate);
			}
		}
	}

	public void setModuleName(String szModuleName)
	{
		m_szModuleName = szModuleName;
	}

	public String getModuleName()
	{
		return m_szModuleName;
	}

	/**
	 * @return the core's files, as the host read them from the core's description
	 */
	public NetlistFile[] getFiles()
	{
		return m_arrFiles;
	}

	public void setFiles(NetlistFile[] arrFiles)
	{
		m_arrFiles = arrFiles;
	}

	// the netlist description, from which the host writes the variation file
	public abstract NetlistPort[] getPorts();

	public abstract NetlistConstant[] getConstants();

	public abstract NetlistLibrary[] getLibraries();

	/**
	 * A text private of the model, optionally limited to a range.
	 */
	public static class WriteableStringPrivate extends NetlistPrivate
	{
		protected ModelBaseClass m_objModel;

		public WriteableStringPrivate(ModelBaseClass model, String szName, String szValue)
		{
			this(model, szName, szValue, null);
		}

		public WriteableStringPrivate(ModelBaseClass model, String szName, String szValue, Range objRange)
		{
			super(szName, szValue);
			m_objModel = model;
			m_objRange = objRange;
		}

		public void setValue(String strValue) throws OutOfRangeException
		{
			checkRange(strValue);
			setValueSilent(strValue);
			m_objModel.notifyListener();
		}

		protected void setValueSilent(String strValue)
		{
			m_szValue = strValue;
		}
	}

	/**
	 * An integer private of the model; text that is no integer throws NumberFormatException.
	 */
	public static class WriteableIntegerPrivate extends NetlistPrivate
	{
		protected ModelBaseClass m_objModel;

		public WriteableIntegerPrivate(ModelBaseClass model, String szName, int nValue)
		{
			this(model, szName, nValue, null);
		}

		public WriteableIntegerPrivate(ModelBaseClass model, String szName, int nValue, Range objRange)
		{
			super(szName, String.valueOf(nValue));
			m_objModel = model;
			m_objRange = objRange;
		}

		public void setValue(String strValue) throws OutOfRangeException
		{
			setValue(Integer.parseInt(strValue.trim()));
		}

		public void setValue(int nValue) throws OutOfRangeException
		{
			checkRange(String.valueOf(nValue));
			setValueSilent(nValue);
			m_objModel.notifyListener();
		}

		protected void setValueSilent(int nValue)
		{
			m_szValue = String.valueOf(nValue);
		}

		public int getIntegerValue()
		{
			return Integer.parseInt(m_szValue.trim());
		}
	}

	/**
	 * A floating-point private of the model; text that is no number throws NumberFormatException.
	 */
	public static class WriteableDoublePrivate extends NetlistPrivate
	{
		protected ModelBaseClass m_objModel;

		public WriteableDoublePrivate(ModelBaseClass model, String szName, double dValue)
		{
			super(szName, String.valueOf(dValue));
			m_objModel = model;
		}

		public void setValue(String strValue) throws OutOfRangeException
		{
			setValue(Double.parseDouble(strValue.trim()));
		}

		public void setValue(double dValue) throws OutOfRangeException
		{
			checkRange(String.valueOf(dValue));
			setValueSilent(dValue);
			m_objModel.notifyListener();
		}

		protected void setValueSilent(double dValue)
		{
			m_szValue = String.valueOf(dValue);
		}

		public double getDoubleValue()
		{
			return Double.parseDouble(m_szValue.trim());
		}
	}

	/**
	 * A boolean private of the model; text other than true or false throws NumberFormatException.
	 */
	public static class WriteableBooleanPrivate extends NetlistBooleanPrivate
	{
		protected ModelBaseClass m_objModel;

		public WriteableBooleanPrivate(ModelBaseClass model, String szName, boolean booValue)
		{
			super(szName, booValue, (short)0);
			m_objModel = model;
		}

		public void setValue(String strValue) throws OutOfRangeException
		{
			if (!"true".equalsIgnoreCase(strValue.trim()) && !"false".equalsIgnoreCase(strValue.trim()))
				throw new NumberFormatException(m_szName + " takes true or false, not " + strValue);
			setValue("true".equalsIgnoreCase(strValue.trim()));
		}

		public void setValue(boolean booValue)
		{
			setValueSilent(booValue);
			m_objModel.notifyListener();
		}

		protected void setValueSilent(boolean booValue)
		{
			m_szValue = String.valueOf(booValue);
		}
	}

	/**
	 * The integers from getMin() to getMax(), both overridable.
	 */
	public static class WriteableContinuousIntegerRange implements Range
	{
		private int m_nMin;
		private int m_nMax;

		public WriteableContinuousIntegerRange(ModelBaseClass model)
		{
			this(model, 0, Integer.MAX_VALUE);
		}

		public WriteableContinuousIntegerRange(ModelBaseClass model, int nMin, int nMax)
		{
			m_nMin = nMin;
			m_nMax = nMax;
		}

		public int getMin()
		{
			return m_nMin;
		}

		public int getMax()
		{
			return m_nMax;
		}

		public void setMin(int nMin)
		{
			m_nMin = nMin;
		}

		public boolean isInRange(String strValue)
		{
			try
			{
				int nValue = Integer.parseInt(strValue.trim());
				return nValue >= getMin() && nValue <= getMax();
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}

		public Enumeration elements()
		{
			final int nMax = getMax();
			final long nFirst = getMin();
			return new Enumeration()
			{
				private long m_nNext = nFirst;

				public boolean hasMoreElements()
				{
					return m_nNext <= nMax;
				}

				public Object nextElement()
				{
					return Integer.valueOf((int)m_nNext++);
				}
			};
		}

		public String toString()
		{
			return getMin() + " to " + getMax();
		}
	}

	/**
	 * A list of allowed integers.
	 */
	public static class WriteableDiscreteIntegerRange implements Range
	{
		private Vector m_vecValues = new Vector();

		public WriteableDiscreteIntegerRange(ModelBaseClass model, int[] arrValues)
		{
			setValidValues(arrValues);
		}

		public void setValidValues(int[] arrValues)
		{
			m_vecValues.clear();
			for (int i = 0; i < arrValues.length; i++)
				m_vecValues.add(Integer.valueOf(arrValues[i]));
		}

		public boolean isInRange(String strValue)
		{
			try
			{
				return m_vecValues.contains(Integer.valueOf(strValue.trim()));
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}

		public Enumeration elements()
		{
			return ((Vector)m_vecValues.clone()).elements();
		}

		public String toString()
		{
			return joined(m_vecValues);
		}
	}

	/**
	 * A list of allowed strings; isInRange may be overridden for a rule instead of a list.
	 */
	public static class WriteableDiscreteStringRange implements Range
	{
		private Vector m_vecValues = new Vector();

		public WriteableDiscreteStringRange(ModelBaseClass model)
		{
			this(model, new String[0]);
		}

		public WriteableDiscreteStringRange(ModelBaseClass model, String[] arrValues)
		{
			for (int i = 0; i < arrValues.length; i++)
				m_vecValues.add(arrValues[i]);
		}

		public boolean isInRange(String strValue)
		{
			return m_vecValues.contains(strValue);
		}

		public Enumeration elements()
		{
			return m_vecValues.elements();
		}

		public String toString()
		{
			return joined(m_vecValues);
		}
	}

	private static String joined(Vector vecValues)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < vecValues.size(); i++)
			buf.append(i == 0 ? "" : ", ").append(vecValues.get(i));
		return buf.toString();
	}
}
