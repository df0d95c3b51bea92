// FileParser replaces each marker block by what its keyword's method prints and copies the rest.
package altera.ipbu.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileParserTest
{
	@Rule
	public TemporaryFolder m_objFolder = new TemporaryFolder();

	/**
	 * Must be public and take a PrintWriter, because the parser is handed only this method's name
	 * and this object.
	 */
	public void writeGreeting(PrintWriter out)
	{
		out.println("set greeting hello");
	}

	@Test
	public void aKeywordNamedByItsMethodFillsItsBlock() throws Exception
	{
		File objIn = m_objFolder.newFile("in.tcl");
		File objOut = new File(m_objFolder.getRoot(), "out.tcl");
		// One GREETING block whose old line must be replaced, and one UNKNOWN block with no
		// registered keyword; the expected output drops both blocks' marker lines and the unknown
		// block's content.
		Files.write(objIn.toPath(), ("first\n#START MEGAWIZARD INSERT GREETING\nold line\n#END MEGAWIZARD INSERT\n"
			+ "#START MEGAWIZARD INSERT UNKNOWN\ndropped\n#END MEGAWIZARD INSERT\nlast\n").getBytes());
		FileParser objParser = new FileParser();
		objParser.setMarkerStartText("#START MEGAWIZARD INSERT");
		objParser.setMarkerEndText("#END MEGAWIZARD INSERT");
		objParser.addKeyword("GREETING", "writeGreeting", this);
		objParser.parseFile(objIn.getPath(), objOut.getPath());
		// The carriage returns are stripped so that the comparison also holds where println writes
		// a two-character line separator.
		assertEquals("first\nset greeting hello\nlast\n", new String(Files.readAllBytes(objOut.toPath())).replace("\r", ""));
	}
}
