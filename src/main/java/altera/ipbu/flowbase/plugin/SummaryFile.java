/*
 * Pairs a file with a description and renders them as one HTML table row for a summary page.
 * Identity, existence and writability all come from the wrapped File.
 */
package altera.ipbu.flowbase.plugin;

import java.io.File;

/**
 * <p><b>Title:</b> SummaryFile</p>
 *
 * <p><b>Description: </b>A class representing an data entry for the summary
 *   page.
 *</p>
 *
 */
public class SummaryFile
{
   protected File m_file;
   protected String m_szDescription;

   public SummaryFile( File file, String description )
   {
      m_file = file;
      m_szDescription = description;
   }

   public String getName()
   {
      return m_file.getName();
   }

   public String getPath()
   {
      return m_file.getPath();
   }

   public String getDescription()
   {
      return m_szDescription;
   }

   /**
    * Uses only the last path component, not the full path; for example,
    * "<TR><TD>top.v</TD><TD>RTL</TD></TR>".
    */
   public String getHTML()
   {
      return( "<TR><TD>" + getName() + "</TD><TD>" + getDescription() + "</TD></TR>" );
   }

   /**
    * Two entries are equal when their File objects are equal, whatever their descriptions.
    */
   public boolean equals( Object obj )
   {
      if( obj instanceof SummaryFile )
         return m_file.equals(((SummaryFile)obj).m_file);
      else
         return false;
   }

   public int hashCode()
   {
      return m_file.hashCode();
   }

   public boolean exists()
   {
      return m_file.exists();
   }

   public boolean canWrite()
   {
      return m_file.canWrite();
   }
}
