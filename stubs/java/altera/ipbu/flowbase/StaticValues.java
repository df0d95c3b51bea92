// Stand-in for the plug-in framework that hosts these plug-ins: its file helper and line separator.
package altera.ipbu.flowbase;

import java.io.FileOutputStream;
import java.io.IOException;

public class StaticValues
{
	public static final String NL = System.getProperty("line.separator");

	public static void serializeBuffer(byte[] arrBuffer, String szPath) throws IOException
	{
		FileOutputStream objOut = new FileOutputStream(szPath);
		try
		{
			objOut.write(arrBuffer);
		}
		finally
		{
			objOut.close();
		}
	}
}
