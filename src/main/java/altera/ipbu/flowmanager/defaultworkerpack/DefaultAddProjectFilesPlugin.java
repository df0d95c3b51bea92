package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.netlist.NetlistFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Plugin which adds all a core's files and libraries
 * into the Quartus project, through the use of quartus_sh
 */
public class DefaultAddProjectFilesPlugin extends BaseRunTclPlugin
    implements altera.ipbu.flowbase.flowmanager.events.ProcessListener {

    /**
     * Name of the temporary work directory; every exit path of plugin_start that removes it passes
     * this same name.
     */
    private static final String TEMPDIR_NAME = "iptbaddfiles";
    
    /**
     * Holds the name of the tcl file used 
     * to add project files to Quartus project
     */
    protected String m_szTclScriptFile;

    /**
     * Holds any error messages returned from 
     * running the tcl script
     */
    protected String m_szErrorText;


    protected void plugin_initialize() throws java.lang.Exception 
    {
    }

    protected void plugin_prepare() throws java.lang.Exception 
    {
    }

    /**
     * Adds a Tcl file to the project
     * 
     * @param tcl       The PrintWriter which is writing to the Tcl Script file
     * @param szFileName    The name of the file to add to the project
     * @param szDir    The directory the file is in, may be null
     */
    protected void addTclFile(PrintWriter tcl, String szFileName, String szDir, int nType) 
    {
        System.err.println("MSG APF-1: Adding Tcl file " + szFileName);
        switch (nType) {
            // only Tcl files are sourced
            case 4:
                // Type 4 is the only type that produces output here. The directory is joined with
                // "/" and the path is quoted for Tcl.
                tcl.println( "source \"" + ((szDir!=null) ? szDir + "/" : "") + szFileName + "\";");
                break;
        }            
    }



    protected void plugin_start() throws java.lang.Exception 
    {
        int result = 0;
        String szProjName = getProjectName();
        String szProjPath = getProjectPath();

        setProgressValue(0);

        if (FLOW_MANAGER().isDebugMode())
            System.err.println("MSG APF-2: Adding Project Files");

        // Under DSP Builder the script is handed off without opening a project, so the project
        // name and path are needed only otherwise. The literal string "null" is also treated as
        // missing.
        if (!FLOW_MANAGER().isUnderDSPBuilder()) {
            if (szProjName == null || szProjName.equals("") || szProjName.equals("null")) {
                System.err.println("MSG APF-3: No project name defined, "
                                    + "files not added to Quartus project.");
                return;
            }
            if (szProjPath == null || szProjPath.equals("") || szProjPath.equals("null")) {
                System.err.println("MSG APF-4: No project path defined, "
                                    + "files not added to Quartus project.");
                return;
            }                
        }
        REPORT().printLine();
        REPORT().println("Adding Design Files to Quartus project ...");
        setProgressText("Adding Design Files to Quartus project ...");
        REPORT().printShortLine();

        createTclWorkDir(TEMPDIR_NAME);

        String szLibDir = getCoreLibraryDir();
        String szOutDir = getCoreOutputDir();
        
        BufferedOutputStream outFile = null;
        PrintWriter tcl = null;
        File tclFile = null;
        // The script is named after the netlist top, for example "top_add.tcl". The DSP Builder
        // branch relies on this same name when it moves the file.
        m_szTclScriptFile = FLOW_MANAGER().getNetlistTop() + "_add.tcl";
        try
        {
            // Create a tempfile for executing by quartus_sh
            tclFile = new File(getTclWorkDir(), m_szTclScriptFile);
            outFile = new BufferedOutputStream(new FileOutputStream(tclFile));
            tcl = new PrintWriter(outFile, true);
        }                    
        catch (java.io.FileNotFoundException ex)
        {
            System.err.println("MSG APF-5: Couldn't create Tcl file (" 
                               + m_szTclScriptFile 
                               + "), files not added to Quartus project.");
            if (!FLOW_MANAGER().isDebugMode()) removeTclTempDir(TEMPDIR_NAME);
            return;        
        }

        //
        // Write Tcl script
        //
        if (!FLOW_MANAGER().isUnderDSPBuilder()) {
            tcl.println("cd \"" + szProjPath + "\"");
            tcl.println("set revision [lindex [get_project_revisions \"" + szProjName + "\"] 0]");
            tcl.println("project_open \"" + szProjName + "\" -revision \"$revision\"");
        }

        //
        // Add all the core's HDL files to the Quartus Project
        //

        NetlistFile[] files = MODEL().getFiles();
        // This pass writes project-file commands through addProjectFile. The second pass below
        // writes only Tcl "source" lines, so sourced scripts run after the files and libraries
        // have been set.
        if (files != null) {
            String szFileDir  = null;
            
            for (int i = 0; i < files.length; i++) {
                NetlistFile file = files[i];
                System.err.println("MSG APF-6: Processing " + file.getName());
                // Only files used for synthesis or for all are added; all other files are skipped.
                if (file.getUse() == NetlistFile.SYNTHESIS
                    || file.getUse() == NetlistFile.ALL) {
                    
                    // A LIBRARY file resolves against the core library directory and a PROJECT
                    // file against the output directory. Any other value aborts the whole run,
                    // leaving an incomplete script behind.
                    if (file.getFileLocation() == NetlistFile.LIBRARY)
                        szFileDir = szLibDir;
                    else if (file.getFileLocation() == NetlistFile.PROJECT)
                        szFileDir = szOutDir;
                    else {

                        System.err.println("MSG APF-7: Unknown file location ("
                                        + file.getFileLocation()
                                        + "), files not added to Quartus project.");
                        tcl.close();
                        if (!FLOW_MANAGER().isDebugMode()) removeTclTempDir(TEMPDIR_NAME);
                        return;                        
                    }

                    addProjectFile(tcl, file.getName(), szFileDir, file.getFileType());
                }
            }
        }


        //
        // Add the core's lib directory to Quartus project's path
        //
        String szUseLibDir = getStringParamValue("use_libdir","1");
        if (szUseLibDir.equals("1")) {
            StringBuffer szLibDirRe = new StringBuffer(szLibDir);
            // Starting at -5 makes the first search begin at index 0. After each replacement the
            // next search starts 5 past the match, since "/" became the 6-character class "[\\/]",
            // so the inserted text is never rescanned. Example: "a/b" becomes "a[\\/]b".
            int i = -5;
            while ((i = szLibDirRe.toString().indexOf('/', i + 5)) != -1)
                szLibDirRe.replace(i, i + 1, "[\\\\/]");
            
            tcl.print("regsub ");

            if (FlowConstants.isWindows())
                tcl.print("-nocase ");

            // The emitted regsub strips any existing USER_LIBRARIES entry for this lib directory,
            // with or without a trailing slash, up to the next ';' or the end. This keeps repeated
            // runs from adding duplicates. Matching is case-insensitive only on Windows.
            tcl.println("{" + szLibDirRe
                        + "([\\\\/]|)(;|$)} [get_global_assignment -name \"USER_LIBRARIES\"] \"\" libraries");
            
            // The lib directory is put at the front of the remaining libraries. If none remain,
            // the value ends in a bare ';'.
            tcl.println("set_global_assignment -name USER_LIBRARIES \""  + szLibDir + ";$libraries\"");
        }

        //
        // Add each of the plugin defined project files to the Quartus project
        //
        if (files != null) {
            String szFileDir  = null;
            
            for (int i = 0; i < files.length; i++) {
                NetlistFile file = files[i];
                System.err.println("MSG APF-8: Processing " + file.getName());
                if (file.getUse() == NetlistFile.SYNTHESIS
                    || file.getUse() == NetlistFile.ALL) {
                    
                    if (file.getFileLocation() == NetlistFile.LIBRARY)
                        szFileDir = szLibDir;
                    else if (file.getFileLocation() == NetlistFile.PROJECT)
                        szFileDir = szOutDir;
                    else {

                        System.err.println("MSG APF-9: Unknown file location ("
                                        + file.getFileLocation()
                                        + "), files not added to Quartus project.");
                        tcl.close();
                        if (!FLOW_MANAGER().isDebugMode()) removeTclTempDir(TEMPDIR_NAME);
                        return;                        
                    }

                    addTclFile(tcl, file.getName(), szFileDir, file.getFileType());
                }
            }
        }

        //
        // All Done with Tcl commands
        //
        if (!FLOW_MANAGER().isUnderDSPBuilder()) tcl.println("project_close");
        // The PrintWriter only auto-flushes on println, so the buffered stream is flushed before
        // closing. Otherwise quartus_sh could read a partial script.
        outFile.flush();
        tcl.close();

        if (FLOW_MANAGER().isUnderDSPBuilder()) {
            //
            // Core is under DSP Builder, so copy Tcl file to the DSP Builder
            // temp directory
            //
            setProgressValue(80);
            
            tclFile = new File(getTclWorkDir(), m_szTclScriptFile);
            String szDspBuilderDir = FLOW_MANAGER().getDSPBuilderDir();
            if (szDspBuilderDir != null) {

                System.err.println("MSG APF-10: Copying Tcl script to DSP Builder temp directory.");
            
                File dspTclFile = new File(szDspBuilderDir, m_szTclScriptFile);
                try {
                    if (dspTclFile.exists())
                        delete(dspTclFile);
                
                    // A failed move raises the exception below and keeps the work directory.
                    if (!tclFile.renameTo(dspTclFile))
                        throw new Exception();
                } catch (Exception ex) {
                    throw new Exception("Could not move tcl script to DSP Builder script directory.");
                }
            } else
                System.err.println("MSG APF-11: Skipping copy, DSP Builder temp directory is not defined.");

        } else {
            //
            // Passed all the checks
            //
            setProgressValue(30);
        
            // Call quartus_sh to add files to Quartus project
            File workDir = new File(getTclWorkDir());
            try {
                // This plugin acts as the ProcessListener, so the output of quartus_sh reaches
                // dataReceived and can set m_szErrorText. Any thrown exception is treated as a
                // nonzero result.
                result = FLOW_MANAGER().runQuartusTcl(m_szTclScriptFile, workDir, this);
            }
            catch(Exception ex) {
                result = -1;
            }

            if (0 != result) {
                System.err.println("ERROR APF-12: Failed to add IP HDL files: "
                                   + "quartus_sh -t " + m_szTclScriptFile);
                System.err.println("Message: " + m_szErrorText);
                if (!FLOW_MANAGER().isDebugMode()) removeTclTempDir(TEMPDIR_NAME);
                return;
            }
        }
        setProgressValue(100);
        if (!FLOW_MANAGER().isDebugMode()) removeTclTempDir(TEMPDIR_NAME);
    }


    
    protected void plugin_uninitialize() throws java.lang.Exception 
    {
    }

    /**
     * Keeps only the first error reported, because later errors from quartus_sh are usually
     * consequences of the first one.
     */
    private void setFirstError(String errorMessage)
    {
        if (m_szErrorText == null)
            m_szErrorText = errorMessage;
    }
    


    //////////////////////////////////////////////////////////////////////////////
    //
    // Implements the dataReceived method of ProcessListener
    //
    // The only data that is expected via this listener is the output from
    // the running of the quartus_sh run of the Tcl script, which is generated
    // through stdout and stderr.  Use the ProcessEvent.isStdErr()
    // method to detect if data is coming from stderr or stdout
    //
    public void dataReceived(altera.ipbu.flowbase.flowmanager.events.ProcessEvent pe)
    {
        String szLine;
        
        if (pe.isStdErr()) {
            //
            // Error Message: 
            //
            while (pe.hasMoreTokens()) {
                szLine = pe.nextToken();
                // On stderr, an "Error:" line is reported and becomes the first error. In verbose
                // mode, every stderr line is also reported and recorded as a candidate first
                // error.
                if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode()) {
                    REPORT().println( szLine );
                    setFirstError(szLine);
                } else
                    if (FLOW_MANAGER().isDebugMode())
                        System.out.println(szLine);
            }
        } else {
            /////////////////////////////////////////////////////////////////////////
            //
            // Process returned data, only bother with real errors for now
            //
            while (pe.hasMoreTokens()) {
                //
                // Get one line at a time
                //
                szLine = pe.nextToken(); // MUST DO THIS!	
                // Only "Error: " with a trailing space is recorded as an error, while any line
                // starting with "Error:" is reported.
                if (szLine.startsWith("Error: "))
                    setFirstError(szLine);
                if (szLine.startsWith("Error:") || FLOW_MANAGER().isVerboseMode())
                    REPORT().println(szLine);
                else
                    if (FLOW_MANAGER().isDebugMode())
                        System.out.println(szLine);
                // Each "Info:" line nudges the progress bar up by 2, giving an approximate sign of
                // activity.
                if (szLine.startsWith("Info:")) {
                    //
                    // Progress update
                    //
                    setProgressValue(PLUGIN_MANAGER().getProgressBar().getValue() + 2 );
                }
            }
        }
    }
}
