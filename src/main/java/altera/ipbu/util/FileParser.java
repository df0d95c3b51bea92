package altera.ipbu.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileParser
{
	/**
	 * Filters and processes input file based on keywords.
	 * Marker blocks are replaced by the output of the matching keyword method
	 * (or deleted) in the output file.
	 * Unmatched lines are copied to the output file as-is.
	 *
	 * Essentially the goal is to replace megawizard marker keys with
	 * something else.
	 *
	 */

	private String				m_strStartMarker	= "--<START MEGAWIZARD INSERT";
	private String				m_strEndMarker		= "--<STOP MEGAWIZARD INSERT";

	private Hashtable			m_objTable			= new Hashtable();

	private class MethodClass
	{
		protected Method	m_objMethod;
		protected Object	m_objObject;

		protected MethodClass(Method objMethod, Object objObject)
		{
			m_objMethod = objMethod;
			m_objObject = objObject;
		}
	}

	// TODO: define custom exceptions
	public FileParser()
	{
	}

	/**
	 *	Define starting marker of keyword block (strip out all lines between starting and ending marks)
	 * @param strMarker
	 */
	public void setMarkerStartText(String strMarker)
	{
		m_strStartMarker = strMarker;
	}

	/**
	 *	Define ending marker of keyword block
	 * @param strMarker
	 */
	public void setMarkerEndText(String strMarker)
	{
		m_strEndMarker = strMarker;
	}

	/**
	 * Adds keyword to replace and method to trigger. No execution takes place until parseFile() is called.
	 *
	 * @param strKeyword Keyword to replace.
	 * @param objMethod Method which prints out text to replace the keyword.
	 * Method must have a single argument of java.io.PrintWriter.
	 * @param objObject Object on which method will be executed.
	 */
	public void addKeyword(String strKeyword, Method objMethod, Object objObject)
	{
		m_objTable.put(strKeyword, new MethodClass(objMethod, objObject));
	}

	public void addKeyword(String strKeyword, String strMethod, Object objObject)
	{
		try {
			addKeyword(strKeyword, objObject.getClass().getMethod(strMethod, new Class[] { PrintWriter.class }), objObject);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses input file and replaces all keywords.
	 *
	 * @param strInputFilename
	 * @param strOutputFilename
	 */

	public void parseFile(String strInputFilename, String strOutputFilename) throws IOException
	{
		PrintWriter out = null;
		BufferedReader in = null;
		String strLine;

		try {
			in = new BufferedReader(new FileReader(strInputFilename));
			out = new PrintWriter(new FileWriter(strOutputFilename));
			// Only the first keyword found on a start-marker line is run; the rest of the block,
			// up to and including the line holding the end marker, is dropped and never copied.
			while ((strLine = in.readLine()) != null) {
				if (strLine.indexOf(m_strStartMarker) != -1) {
					// The start-marker line itself is never copied; a line with the start marker
					// but no known keyword yields an empty block.
					checkForLineMatch(strLine, out);
					// With no end marker, this loop reads to end of file, so the outer readLine
					// then returns null and parsing stops with nothing more written.
					while (strLine != null) {
						if (strLine.indexOf(m_strEndMarker) != -1) {
							break;
						}
						strLine = in.readLine();
					}
				} else {
					out.println(strLine);
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
			// Closing the PrintWriter flushes it; without this the buffered output would be lost.
			if (out != null) {
				out.close();
			}
		}
	}

	private boolean checkForLineMatch(String strLine, PrintWriter out) throws IOException
	{
		try {
			// Hashtable key order is unspecified, so if one line holds several keywords, which
			// method runs is not fixed.
			Enumeration keys = m_objTable.keys();
			while (keys.hasMoreElements()) {
				String strKey = keys.nextElement().toString();
				if (strLine.indexOf(strKey) != -1) {
					// found a key word, so insert the text
					MethodClass objContainer = (MethodClass) m_objTable.get(strKey);

					// The target method must take exactly one PrintWriter argument; it writes the
					// replacement text straight into the output.
					objContainer.m_objMethod.invoke(objContainer.m_objObject, new Object[] { out });
					return (true);
				}
			}
		} catch (IllegalAccessException e) {
			// A failed invoke fails the parse, so the block is not silently removed.
			throw new IOException(e);
		} catch (InvocationTargetException e) {
			throw new IOException(e.getCause());
		}
		return (false);
	}

	// testing
	public void test(PrintWriter out)
	{
		out.println("This line should have been inserted");
	}

	public static void main(String[] args) throws IOException
	{
		FileParser objParser = new FileParser();
		try {
			Method objMethod = objParser.getClass().getMethod("test", new Class[] { PrintWriter.class });
			objParser.addKeyword("TEST", objMethod, objParser);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		objParser.parseFile("d:\\data\\projects\\viterbi\\megawizard\\altera\\ipbu\\util\\testfile.txt", "d:\\out.txt");
	}

}
