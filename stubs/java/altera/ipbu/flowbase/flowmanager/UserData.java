// Stand-in for the plug-in framework that hosts these plug-ins: a configuration tree and its plain text form.
package altera.ipbu.flowbase.flowmanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The text form has one node a line: "name = data" for data, "# text" for a comment, and
 * "name {" or "name = data {" opening a section that a line "}" closes.
 */
public class UserData implements UserDataInterfaceExtension
{
	private String m_szName;
	private String m_szData;
	private boolean m_booSection;
	private boolean m_booComment = false;
	private Vector m_vecChildren = new Vector();

	/**
	 * An empty root section.
	 */
	public UserData()
	{
		this("", null, true);
	}

	private UserData(String szName, String szData, boolean booSection)
	{
		m_szName = szName;
		m_szData = szData;
		m_booSection = booSection;
	}

	public String get_name()
	{
		return m_szName;
	}

	public String get_data()
	{
		return m_szData;
	}

	public UserDataInterface get_child_by_path(String path)
	{
		UserData objNode = this;
		StringTokenizer objTokens = new StringTokenizer(path, "/");
		while (objNode != null && objTokens.hasMoreTokens())
			objNode = objNode.findChild(objTokens.nextToken());
		return objNode;
	}

	public UserDataInterface get_section_by_path(String path)
	{
		UserData objNode = this;
		StringTokenizer objTokens = new StringTokenizer(path, "/");
		while (objTokens.hasMoreTokens())
		{
			String szName = objTokens.nextToken();
			UserData objChild = objNode.findChild(szName);
			if (objChild == null)
			{
				objChild = new UserData(szName, null, true);
				objNode.m_vecChildren.add(objChild);
			}
			objNode = objChild;
		}
		return objNode;
	}

	public String get_data_by_path(String path)
	{
		UserDataInterface objNode = get_child_by_path(path);
		return objNode == null ? null : objNode.get_data();
	}

	public void add_child_data(String name, String data)
	{
		m_vecChildren.add(new UserData(name, data, false));
	}

	public int get_child_count()
	{
		return m_vecChildren.size();
	}

	public UserDataInterface get_child(int index)
	{
		return (UserDataInterface)m_vecChildren.get(index);
	}

	public boolean is_comment()
	{
		return m_booComment;
	}

	public boolean is_section()
	{
		return m_booSection;
	}

	private UserData findChild(String szName)
	{
		for (int i = 0; i < m_vecChildren.size(); i++)
		{
			UserData objChild = (UserData)m_vecChildren.get(i);
			if (!objChild.m_booComment && objChild.m_szName.equals(szName))
				return objChild;
		}
		return null;
	}

	public static UserData read(File objFile) throws IOException
	{
		UserData objRoot = new UserData();
		Vector vecOpen = new Vector();
		vecOpen.add(objRoot);
		BufferedReader in = new BufferedReader(new FileReader(objFile));
		try
		{
			String szLine;
			while ((szLine = in.readLine()) != null)
			{
				szLine = szLine.trim();
				UserData objParent = (UserData)vecOpen.lastElement();
				if (szLine.length() == 0)
					continue;
				if (szLine.equals("}"))
				{
					if (vecOpen.size() == 1)
						throw new IOException(objFile + ": unmatched }");
					vecOpen.remove(vecOpen.size() - 1);
					continue;
				}
				UserData objNode;
				if (szLine.startsWith("#"))
				{
					objNode = new UserData("", szLine.substring(1).trim(), false);
					objNode.m_booComment = true;
				}
				else
				{
					boolean booSection = szLine.endsWith("{");
					if (booSection)
						szLine = szLine.substring(0, szLine.length() - 1).trim();
					int nEquals = szLine.indexOf('=');
					if (nEquals < 0)
						objNode = new UserData(szLine, null, booSection);
					else
						objNode = new UserData(szLine.substring(0, nEquals).trim(), szLine.substring(nEquals + 1).trim(), booSection);
					if (booSection)
						vecOpen.add(objNode);
				}
				objParent.m_vecChildren.add(objNode);
			}
		}
		finally
		{
			in.close();
		}
		if (vecOpen.size() != 1)
			throw new IOException(objFile + ": a section is not closed");
		return objRoot;
	}

	public void write(File objFile) throws IOException
	{
		PrintWriter out = new PrintWriter(new FileWriter(objFile));
		try
		{
			writeChildren(out, "");
		}
		finally
		{
			out.close();
		}
	}

	private void writeChildren(PrintWriter out, String szIndent)
	{
		for (int i = 0; i < m_vecChildren.size(); i++)
		{
			UserData objChild = (UserData)m_vecChildren.get(i);
			StringBuffer buf = new StringBuffer(szIndent);
			if (objChild.m_booComment)
				buf.append("# ").append(objChild.m_szData);
			else
			{
				buf.append(objChild.m_szName);
				if (objChild.m_szData != null)
					buf.append(" = ").append(objChild.m_szData);
				if (objChild.m_booSection)
					buf.append(" {");
			}
			out.println(buf.toString());
			if (objChild.m_booSection)
			{
				objChild.writeChildren(out, szIndent + "    ");
				out.println(szIndent + "}");
			}
		}
	}
}
