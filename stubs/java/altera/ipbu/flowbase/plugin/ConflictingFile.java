// Stand-in for the plug-in framework that hosts these plug-ins: a file named like the variation in the other HDL language.
package altera.ipbu.flowbase.plugin;

import java.io.File;

public class ConflictingFile extends SummaryFile
{
	public ConflictingFile(File objFile, String szDescription)
	{
		super(objFile, szDescription);
	}
}
