package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.FlowConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultQuartusProjectDataPlugin extends BaseRunTclPlugin
    implements altera.ipbu.flowbase.flowmanager.events.ProcessListener {

    private static Pattern privateExpr = Pattern.compile("@iptb-([^@]*)@-(.*)");
    private static final String TEMPDIR_NAME = "iptbqprojdata";
    
    /**
     * Holds any error messages returned from 
     * running the tcl script
     */
    protected String m_szErrorText;

    protected void getGlobalSetting(PrintWriter tcl, String setting )
    {
        // Emits a Tcl puts that wraps the setting in @iptb-...@- markers so dataReceived can pick
        // its value out of the quartus_sh output.
        tcl.println( "puts \"@iptb-" + setting + "@-[get_global_assignment -name \"" + setting + "\"]\"" );
    }
    

    // Parse the quartus2.ini file and add selected settings as privates.
    // This reads the global settings file, so will get the user defined 
    // license path 
    protected void readIniFile() throws java.lang.Exception {
        // The ini file is read only on non-Windows hosts, from ~/.altera.quartus/quartus2.ini. Any
        // failure, such as a missing file, is ignored.
        if (FlowConstants.isWindows())
            return;
        try {
            File alteraDir = new File(System.getProperty("user.home"), ".altera.quartus");
            File quartusIniFile = new File(alteraDir, "quartus2.ini"); 
            FileInputStream iniStream = new FileInputStream(quartusIniFile);
            Properties quartusSettings = new Properties();
            try {
                quartusSettings.load(iniStream);
            } finally {
                iniStream.close();
            }
            addPropertyAsPrivate(quartusSettings,"WEB_BROWSER");
            addPropertyAsPrivate(quartusSettings,"LICENSE_FILE");
        } catch ( java.lang.Exception e ) {
            return;
        }
    }

    protected void addPropertyAsPrivate(Properties propertyList, String propertyName)
    {
        System.err.println("MSG QPD-6: Adding property " + propertyName );
        String propertyValue = propertyList.getProperty( propertyName );
        // The private is added even when the property is absent, in which case its value is null.
        if( propertyValue != null ) {
                System.err.println("MSG QPD-7: Setting " + propertyName + " to " + propertyValue);
        }
        ((altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface)
                     PLUGIN_PRIVATES()).addModifyPrivate( 
                                     new altera.ipbu.flowbase.netlist.NetlistPrivate(
						     propertyName, propertyValue));
    }

    protected void plugin_prepare() throws java.lang.Exception 
    {
    }

    protected void plugin_initialize() throws java.lang.Exception 
    {       
        int result = 0;
        String szProjName = getProjectName();
        String szProjPath = getProjectPath();

        if (FLOW_MANAGER().isDebugMode())
            System.err.println("MSG QPD-1: Reading Quartus Project Settings");


        // The ini settings are read before the project checks, so they are recorded even when no
        // project is defined.
        readIniFile();
        if (szProjName == null || szProjName.equals("")) {
            System.err.println("MSG QPD-2: No project name defined, Cannot Read Project Settings");
            return;
        }
        if (szProjPath == null || szProjPath.equals("")) {
            System.err.println("MSG QPD-3: No project path defined, Cannot Read Project Settings");
            return;
        }                


        createTclWorkDir(TEMPDIR_NAME);

        getCoreLibraryDir();
        getCoreProjectDir();
        
        // Create a tempfile for executing by quartus_sh
        File tclFile = new File(getTclWorkDir(), "quartus_settings.tcl");
        // Unlike the add-files plugin, a failure to create the file propagates out of
        // plugin_initialize.
        BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(tclFile));
        PrintWriter tcl = new PrintWriter(outFile, true);
        
        //
        // Write Tcl script
        //
        tcl.println( "cd \"" + szProjPath + "\"");
        tcl.println( "set revision [lindex [get_project_revisions \"" + szProjName + "\"] 0]");
        tcl.println( "project_open \"" + szProjName + "\" -revision \"$revision\"");


        // GET Global Settings from the Quartus Project
        getGlobalSetting(tcl, "DEVICE");
        getGlobalSetting(tcl, "FAMILY");

        // All Done with Tcl commands
        tcl.println( "project_close");
        // The buffered stream is flushed before closing so the whole script is on disk before
        // quartus_sh runs.
        outFile.flush();
        tcl.close();

        // Call quartus_sh to get settings from Quartus project
        setProgressValue(20);
        File workDir = new File(getTclWorkDir());
        result = FLOW_MANAGER().runQuartusTcl("quartus_settings.tcl", workDir, this);
        // A nonzero result is only logged. Settings already captured by dataReceived are kept, and
        // cleanup still happens.
        if (0 != result)
        {
            System.err.println( "ERROR QPD-4: Failed to get Quartus settings: "
                                + "quartus_sh -t quartus_settings.tcl" );
            System.err.println( "Message: " + m_szErrorText );
        }


        setProgressValue(100);
        if (!FLOW_MANAGER().isDebugMode()) removeTclTempDir(TEMPDIR_NAME);
    }


    protected void plugin_start() throws java.lang.Exception 
    {
    }

    protected void plugin_uninitialize() throws java.lang.Exception 
    {
    }

    private void setFirstError( String errorMessage )
    {
        if( m_szErrorText == null )
            m_szErrorText = errorMessage;
    }
    


    //////////////////////////////////////////////////////////////////////////////
    //
    // Implements the dataReceived method of ProcessListener
    //
    // The only data that is expected via this listener is the output from
    // the running of the quartus_sh run of the Tcl script, which is generated
    // through stdout and stderr; both are handled the same way here.
    //
    public void dataReceived(altera.ipbu.flowbase.flowmanager.events.ProcessEvent pe)
    {
	String szLine;
	
	/////////////////////////////////////////////////////////////////////////
	//
	// Process returned data, only bother with real errors and settings
	//
	while( pe.hasMoreTokens() ) {
	    //
	    // Get one line at a time
	    //
	    szLine = pe.nextToken(); // MUST DO THIS!	
	    // Only "Error: " with a space is recorded as the first error, while any "Error:" line is
	    // printed.
	    if( szLine.startsWith( "Error: " ) )
		setFirstError( szLine );
	    if( szLine.startsWith( "Error:" ) || FLOW_MANAGER().isVerboseMode() )
		System.out.println( szLine );

	    Matcher m = privateExpr.matcher( szLine );
	    // A line must match the whole pattern. The setting is then added to or updated in the
	    // plugin privates by name.
	    if( m.matches() ){
		String privatename = m.group(1);
		String privatevalue = m.group(2);
                ((altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface)
                     PLUGIN_PRIVATES()).addModifyPrivate( 
                                     new altera.ipbu.flowbase.netlist.NetlistPrivate(
                                             privatename, privatevalue));
		System.out.println( "MGS QPD-5 Found Quartus Project Setting "
                                    + privatename + " = " + privatevalue );
	    }

	    //
	    // Ignore others lines
	    //
	}
    }
}
