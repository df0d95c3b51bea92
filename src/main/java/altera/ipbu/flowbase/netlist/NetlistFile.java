/*
 * Models one HDL netlist file entry: a name, a usage (all, simulation or synthesis), a language
 * type, a location and an optional black-box string. Every constructor and the load path in
 * serialize pass through createFile, which range-checks the integer codes and stores the fields.
 * When loading, the private parsers turn text values from a data node into those codes. If the
 * type text is missing or unknown, the type is taken from the file extension instead. The toPtf
 * helpers turn codes back into text, and equality and hashing use only the name, ignoring case.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.flowmanager.UserDataInterfaceExtension;

import java.io.File;

public class NetlistFile implements NetlistSerializeInterface
{
   UserDataInterfaceExtension m_file = null;

   /** keys for storing/loading/ptf */
   public final static String USE_KEY = "usage";
   public final static String FILETYPE_KEY = "type";
   public final static String LOCATION_KEY = "location";
   public final static String BLACKBOX_KEY = "black_box";

   /*** constant to indicate usage for all (used by ptf) */
   public final static int ALL = 1;
   /*** constant to indicate usage for simulation only (used by ptf) */
   public final static int SIMULATION = 2;
   /*** constant to indicate usage for synthesis only (used by ptf) */
   public final static int SYNTHESIS = 3;

   /**
    * Bounds that createFile uses to reject usage codes outside 1 to 3.
    */
   private final static int USE_MIN = ALL;
   private final static int USE_MAX = SYNTHESIS;

   /*** constant to indicate a file type of vhdl (used by ptf) */
   public final static int VHDL = 1;
   /*** constant to indicate a file type of Verilog (used by ptf) */
   public final static int VERILOG = 2;
   /*** constant to indicate a file type of Altera HDL */
   public final static int AHDL = 3;

   /**
    * Bounds that createFile uses to reject type codes outside 1 to 3.
    */
   private final static int TYPE_MIN = VHDL;
   private final static int TYPE_MAX = AHDL;

   /*** constant to indicate that this is a library file (used by ptf) */
   public final static int LIBRARY = 1;
   /*** constant to indicate that this is a project file (used by ptf) */
   public final static int PROJECT = 2;

   private final static int LOCATION_MIN = LIBRARY;
   private final static int LOCATION_MAX = AHDL;

   private String m_szName;
   private int m_nType;
   private int m_nLocation;
   private int m_nUse;
   /**
    * Stays null until createFile runs; createFile replaces a null black-box argument with an empty
    * string.
    */
   private String m_szBlackbox = null;

   public String getName()
   {
      return m_szName;
   }

   public String getValue()
   {
      return m_szName;
   }

   public int getUse()
   {
      return m_nUse;
   }

   public int getFileType()
   {
      return m_nType;
   }

   public int getFileLocation()
   {
      return m_nLocation;
   }

   /**
    * Names are compared ignoring case, so "Top.V" equals another NetlistFile named "top.v" and
    * also the plain String "top.v"; any other object is unequal.
    */
   public boolean equals( Object file )
   {
      if( file instanceof NetlistFile )
         return ((NetlistFile)file).getName().equalsIgnoreCase(getName());
      else if( file instanceof String )
         return getName().equalsIgnoreCase((String)file);
      else
         return false;
   }

   /**
    * Lower-cases with the root locale so that names differing only in ASCII letter case get the
    * same hash.
    */
   public int hashCode()
   {
      return getName().toLowerCase(java.util.Locale.ROOT).hashCode();
   }

   /**
    * Validates and stores every field: a null or empty name throws NullPointerException, and an
    * out-of-range code throws NetlistInvalidTypeException. Each field is assigned as soon as its
    * check passes, so a failure leaves the earlier fields set; for example, a bad type leaves the
    * name and usage stored.
    */
   protected void createFile( String szName, int nLocation, int nUsage,
                              int nType, String szBlackbox ) throws NullPointerException, NetlistInvalidTypeException
   {
      if( szName == null || szName.length() < 1 )
         throw new NullPointerException( "Null or empty file name" );

      m_szName = szName;

      if( nUsage < USE_MIN || nUsage > USE_MAX )
         throw new NetlistInvalidTypeException( m_szName + " file has invalid usage, " +
                                              "must be all, simulation, or synthesis" );

      m_nUse = nUsage;

      if( nType < TYPE_MIN || nType > TYPE_MAX )
         throw new NetlistInvalidTypeException( m_szName + " file has invalid type, " +
                                                "must be vhdl, verilog, or ahdl" );

      m_nType = nType;

      if( nLocation < LOCATION_MIN || nLocation > LOCATION_MAX )
         throw new NetlistInvalidTypeException( m_szName + " file has invalid location, " +
                                                "must be library or project" );

      m_nLocation = nLocation;

      if( szBlackbox != null )
         m_szBlackbox = szBlackbox;
      else
         m_szBlackbox = "";
   }

   /**
    * Matches the text ignoring case; null or any unrecognised text becomes ALL, so this never
    * returns an out-of-range code.
    */
   private int getFileUsage( String szUsage )
   {
       int nUse;

       if( szUsage != null )
       {
          if( szUsage.equalsIgnoreCase("simulation") )
             nUse = SIMULATION;
          else if( szUsage.equalsIgnoreCase("synthesis") )
             nUse = SYNTHESIS;
          else
             nUse = ALL;
       }
       else
          nUse = ALL;

       return nUse;
   }

   /**
    * Unlike the usage and location parsers, null or unknown text gives 0, which serialize takes as
    * the cue to try the file extension.
    */
   private int getFileType( String szType )
   {
       int nType;

       if( szType != null )
       {
          if( szType.equalsIgnoreCase("vhdl") )
             nType = VHDL;
          else if( szType.equalsIgnoreCase("verilog") )
             nType = VERILOG;
          else if( szType.equalsIgnoreCase("ahdl") )
             nType = AHDL;
          else
             nType = 0;
       }
       else
          nType = 0;

       return nType;
   }

   protected int getTypeFromExtension( String szName )
         throws NullPointerException, NetlistInvalidTypeException
   {
      String szExt = "";

      File coreFile = new File( szName );
      String fullName = coreFile.getName();
      int nInd = fullName.lastIndexOf('.');

      // Uses the text after the last dot of the final path component. A name whose only dot is
      // first (".vhd") or last ("top.") yields no extension. "src/top.V" gives "v", so the result
      // is VERILOG; an unknown extension returns 0, which createFile later rejects.
      if( nInd > 0 && nInd < (fullName.length() - 1) )
         szExt = fullName.substring(nInd + 1).toLowerCase();

      //special case for some known Verilog file extensions
      if( szExt.equals("verilog") || szExt.equals("v") || szExt.equals("ver") ||
          szExt.equals("vlog") || szExt.equals("h") )
         return VERILOG;
      else if( szExt.equals("vhd") || szExt.equals("vhdl") )
         return VHDL;
      else if( szExt.equals("tdf") || szExt.equals("ahdl") )
         return AHDL;
      else
         return 0;
   }

   /**
    * Null or unrecognised text falls back to LIBRARY.
    */
   private int getFileLocation( String szLocation )
   {
      int nLocation;

      if( szLocation != null )
      {
         if( szLocation.equalsIgnoreCase("library") )
            nLocation = LIBRARY;
         else if( szLocation.equalsIgnoreCase("project") )
            nLocation = PROJECT;
         else
            nLocation = LIBRARY;
      }
      else
         nLocation = LIBRARY;

      return nLocation;
   }

   /**
    * Leaves every field unset; a load through serialize fills them.
    */
   public NetlistFile()
   {
   }

   public NetlistFile( String szName, int nLocation, int nUsage,
                        int nType, String szBlackbox ) throws NullPointerException, NetlistInvalidTypeException
   {
      createFile( szName, nLocation, nUsage, nType, szBlackbox );
   }

   public NetlistFile( String szName, int nLocation, int nUsage,
                       int nType ) throws NullPointerException, NetlistInvalidTypeException
   {
      createFile( szName, nLocation, nUsage, nType, null );
   }

   /**
    * Derives the type from the extension and assumes usage ALL. A NetlistInvalidTypeException is
    * swallowed, so the object keeps whichever fields createFile set before the failing check. Only
    * a null or empty name escapes, as NullPointerException.
    */
   public NetlistFile( String szName, int nLocation ) throws NullPointerException
   {
      try
      {
         createFile( szName, nLocation, ALL, getTypeFromExtension(szName), null );
      }
      catch( NetlistInvalidTypeException nite )
      {
         // suppress
      }
   }

   /**
    * Any code other than simulation or synthesis maps to "all", matching the default in
    * getFileUsage.
    */
   private String toPtfUsage()
   {
      if( m_nUse == SIMULATION )
         return( "simulation" );
      else if( m_nUse == SYNTHESIS )
         return( "synthesis" );
      else
         return( "all" );
   }

   private String toPtfType()
   {
      if( m_nType == VHDL )
         return( "vhdl" );
      else if( m_nType == VERILOG )
         return( "verilog" );
      else if( m_nType == AHDL )
         return( "ahdl" );
      else
         return( "unknown" );
   }

   private String toPtfLocation()
   {
      if( m_nLocation == PROJECT )
         return( "project" );
      else if( m_nLocation == LIBRARY )
         return( "library" );
      else
         return( "unknown" );
   }

   /**
    * Only action 1 (load) has an effect; other actions leave the object unchanged. The node's own
    * data is the file name, and its child entries supply usage, location, type and black box.
    */
   public void serialize( UserDataInterface node, byte action, SharedObjectsInterface objects)
                          throws Exception
   {
      // action 1 means load
      if( action == 1 )
         {
         int nUse = getFileUsage(node.get_data_by_path(USE_KEY));
         int nLocation = getFileLocation(node.get_data_by_path(LOCATION_KEY));
         int nType = getFileType(node.get_data_by_path(FILETYPE_KEY));

         // The type text was missing or unrecognised, so the extension of the name decides; if
         // that also gives 0, createFile throws.
         if( nType == 0 )
            nType = getTypeFromExtension( node.get_data() );

         createFile( node.get_data(), nLocation, nUse, nType,
                     node.get_data_by_path(BLACKBOX_KEY) );
      }
   }

   /**
    * Returns this object only for the id "NetlistSerializeInterface" in any letter case, and null
    * otherwise.
    */
   public Object getNextGenerationObject(String id)
   {
      if (id.equalsIgnoreCase("NetlistSerializeInterface"))
         return this;

      return null;
   }
}
