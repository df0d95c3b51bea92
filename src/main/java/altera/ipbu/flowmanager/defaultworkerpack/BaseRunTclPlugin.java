/*
 * Provides shared helpers for worker plugins that write Tcl: recursive deletion, writing
 * source-file assignments, turning the flow manager's project, output and library directories into
 * canonical forward-slash paths, and reading the project name and path. createTclWorkDir builds a
 * fresh work directory under the project directory and records it in m_szWorkDir. getTclWorkDir
 * returns null until createTclWorkDir has run.
 */
package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public abstract class BaseRunTclPlugin extends BasePluginWorkerObject
{
	/**
	 * Set only by createTclWorkDir.
	 */
	private String m_szWorkDir;

	protected BaseRunTclPlugin()
	{
	}

	/**
	 * Deletes depth first, so a directory is empty by the time its own delete runs; a path that
	 * does not exist is left alone.
	 */
	protected void delete (File file)
	{
		if (file.exists() == true)
		{
			if (file.isDirectory() == true)
			{
				File[] list = file.listFiles();
				for(int i = 0; i < list .length; i++)
				{
					delete(list[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * Types other than VHDL, VERILOG and AHDL write nothing.
	 */
	protected void addProjectFile(PrintWriter tcl, String szFileName, String szDir, int nType)
	{
		if( nType == NetlistFile.VHDL)
		{
			System.err.println("MSG BRT-1: Adding VHDL file " + szFileName);
			// With szDir "src" and szFileName "a.vhd" this writes set_global_assignment -name
			// "VHDL_FILE" "src/a.vhd"; with a null szDir the file name stands alone.
			tcl.println("set_global_assignment -name \"VHDL_FILE\" \"" + (szDir != null ? szDir + "/" : "") + szFileName + "\";");
		}
		else if( nType == NetlistFile.VERILOG)
		{
			System.err.println("MSG BRT-2: Adding Verilog file " + szFileName);
			tcl.println("set_global_assignment -name \"VERILOG_FILE\" \"" + (szDir != null ? szDir + "/" : "") + szFileName + "\";");
		}
		else if( nType == NetlistFile.AHDL)
		{
			System.err.println("MSG BRT-3: Adding AHDL file " + szFileName);
			tcl.println("set_global_assignment -name \"AHDL_FILE\" \"" + (szDir != null ? szDir + "/" : "") + szFileName + "\";");
		}
	}

	protected String getCoreProjectDir()
	{
		File projectDirectory = new File(FLOW_MANAGER().getProjectDirectory());
		try
		{
			// Backslashes become forward slashes because Tcl treats a backslash as an escape; on
			// an IOException an empty string is returned instead of an exception.
			return projectDirectory.getCanonicalPath().replace('\\', '/');
		}
		catch(IOException ex)
		{
			System.err.println("MSG BRT-4: Could not set project directory path");
			return "";
		}
	}

	protected String getCoreOutputDir()
	{
		File outputDirectory = new File(FLOW_MANAGER().getOutputDirectory());
		try
		{
			return outputDirectory.getCanonicalPath().replace('\\', '/');
		}
		catch(IOException ex)
		{
			System.err.println("MSG BRT-5: Could not set output directory path");
			return "";
		}
	}

	/**
	* This method gets the Quartus user-library directory.
	*/
	protected String getCoreLibraryDir() throws Exception
	{
		File libDir;
		boolean bLibDirExists = false;
		try
		{
			// A null library directory makes the File constructor throw NullPointerException,
			// which is reported as no library directory being defined.
			libDir = new File(FLOW_MANAGER().getLibDirectory());
		}
		catch (NullPointerException ex)
		{
			throw new Exception("No Quartus user library directory defined for this megafunction.");
		}

		try
		{
			bLibDirExists = libDir.isDirectory();
		}
		catch (SecurityException ex)
		{
			throw new Exception("The megafunction's library directory, " + libDir.getCanonicalPath() + ", cannot be read.");
		}

		// A path that exists but is not a directory is also reported as not existing.
		if (bLibDirExists == false)
			throw new Exception("The megafunction's library directory, " + libDir.getCanonicalPath() + ", does not exist.");
		else
		{
			try
			{
				return libDir.getCanonicalPath().replace('\\', '/');
			}
			catch(IOException ex)
			{
				System.err.println("MSG BRT-6: Could not set library directory path");
				return "";
			}
		}
	}

	protected void createTclWorkDir(String dirName) throws IOException
	{
		String projectDir = FLOW_MANAGER().getProjectDirectory();

		File simgenDir = new File(projectDir, dirName);
		// Any existing directory with this name is wiped first, so each run starts empty before
		// .tempdir is created inside it.
		if (simgenDir.exists())
		{
			delete(simgenDir);
		}
		simgenDir.mkdir();
		File tempDir = new File(simgenDir, ".tempdir");
		tempDir.mkdir();
		// The stored path is the project directory joined with dirName, not a canonical path.
		m_szWorkDir = simgenDir.getPath().replace('\\', '/');
	}

	/**
	 * Removes the whole dirName directory, including .tempdir.
	 */
	protected void removeTclTempDir(String dirName) throws IOException
	{
		String tempDir = FLOW_MANAGER().getProjectDirectory();

		File simgenDir = new File(tempDir, dirName);
		if (simgenDir.exists())
		{
			delete(simgenDir);
		}
	}

	protected String getProjectName()
	{
		String szProjectName;
		// Under SOPC Builder the name is read from the top-level privates first, then from the
		// "project" section; it is empty if neither sets it.
		if (FLOW_MANAGER().isUnderSOPCBuilder() == true)
		{
			// Fall back to the "project" private section when the project name is not set directly.
			NetlistPrivateInterface projectPrivates = PRIVATES();
			szProjectName= projectPrivates.getValue("projectname", "");
			if (szProjectName.equals("") == true)
			{
				projectPrivates = PRIVATES().getPluginPrivateSection("project");
				if (projectPrivates == null)
					return "";
				szProjectName = projectPrivates.getValue("projectname", "");
			}
		}
		else
		{
			szProjectName = PRIVATES().getValue("projectname", "");
		}

		return szProjectName;
	}

	protected String getProjectPath()
	{
		if (FLOW_MANAGER().isUnderSOPCBuilder() == true)
		{
			// Under SOPC Builder the project path is the output directory.
			return FLOW_MANAGER().getOutputDirectory();
		}
		else
		{
			return PRIVATES().getValue("projectpath", "");
		}
	}

	protected String getTclWorkDir()
	{
		return m_szWorkDir;
	}
}
