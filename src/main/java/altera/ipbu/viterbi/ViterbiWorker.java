/*
 * Generates the simulation support files for a convolutional decoder core: random source bits,
 * their encoded symbols, noisy quantized received data, an error report, a per-block stimulus
 * file, Tcl scripts and a testbench. The plugin framework calls plugin_initialize to fetch the
 * model, plugin_prepare to register the file names, and plugin_start to write everything. For each
 * block and each configured code, createTestFiles shifts random bits through a state register,
 * encodes them with that code's polynomials, then either sends them through a noisy binary channel
 * with puncturing (mode "V") or through an eight-point constellation with branch metrics and
 * sectors (other modes). The writers, shift register, tap table and Gaussian cache are shared
 * instance fields, so the writers must be opened before any print helper runs and the register
 * must be reset per code. Scripts and testbench come from templates whose marker keywords are
 * filled by public write methods found by reflection.
 */
package altera.ipbu.viterbi;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.util.FileParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Vector;

/**

Plugin worker for the Viterbi core. It generates the simulation test data
files, the Tcl scripts and the testbench.

*/


public class ViterbiWorker extends BasePluginWorkerObject
{

	/**
	 * Set only by plugin_initialize; every other method reads it, so none of them may run before
	 * initialization.
	 */
	private ViterbiModel m_objModel;
	/**
	 * The five writers are opened together by openFiles and closed together by closeFiles; the
	 * print helpers write straight to them, so they are valid only between those two calls.
	 */
	private PrintWriter transbitWriter;
	private PrintWriter a_txsymWriter;
	private PrintWriter a_rcvsymWriter;
	private PrintWriter berReportWriter;
        private PrintWriter rcv_sectorWriter;

    /**
     * Encoder shift register of length L for the current code; index 0 holds the newest bit.
     * Reallocated per code by initialiseState.
     */
    private int[] state;
    /**
     * Tap table with one row per encoder output; column j is the tap applied to state[j].
     */
    private int[][] polySetBits;

    /**
     * gset and iset form the cache of the polar Box-Muller generator: when iset is 1, gset holds
     * the second sample of the last pair and is returned on the next call.
     */
    private double gset;
    private int  iset=0;

	protected void plugin_initialize() throws Exception {
                        m_objModel = (ViterbiModel)OBJBASE().getModel();
	}

	/**
	 * The puncturing pattern is read from the model before the test data are written; each later
	 * step writes its own files.
	 */
	protected void plugin_start() throws Exception {
		createTestFiles(getPuncturingPattern());
		createTclScripts();
		createTCMFile();
		createTestbench();
	}
	/**
	 * Called to prepare during generate.
	 * Registers the files that are created at generate time, together
	 * with their descriptions.
	 * @throws Exception
	 */
	protected void plugin_prepare() throws Exception {

	      // The top-level netlist name prefixes two of the registered names so they match the
	      // files that createTclScripts and createTestbench write.
	      String topLevel = FLOW_MANAGER().getNetlistTop();

        PLUGIN_MANAGER().addGenerateTimeFile("block_period_stim.txt","Stimulus for the testbench.");
        PLUGIN_MANAGER().addGenerateTimeFile("a_rcvsym.txt","Contains the received bits that are corrupted with a signal to noise ratio you specify in IP Toolbench.");
        PLUGIN_MANAGER().addGenerateTimeFile("BER_report.txt","Contains the number of errors, the BERs and their location for the test data.");
        PLUGIN_MANAGER().addGenerateTimeFile(topLevel + "_vsim_script.tcl","Starts the MegaCore function simulation in the ModelSim simulator.");
        PLUGIN_MANAGER().addGenerateTimeFile(topLevel + "_testbench.vhd","The testbench file.");
        PLUGIN_MANAGER().addGenerateTimeFile("tcm_rcv_sector.txt","Simulation input data file.");

        PLUGIN_MANAGER().addGenerateTimeFile("transbit.txt","Contains the bits that generate the test data.");
        PLUGIN_MANAGER().addGenerateTimeFile("a_txsym.txt","Contains the encoded bits.");
	}

  /**
   * Builds the puncturing mask interleaved as A0, B0, A1, B1; true means the value is punctured. A
   * '1' in punc_a or punc_b keeps the bit and any other character punctures it. For example punc_a
   * "11" and punc_b "10" give {false, false, false, true}. If the privates are missing, both
   * strings stay empty and the mask has length zero.
   */
  private boolean[] getPuncturingPattern() {
      String strAPunc = "";
      String strBPunc = "";
      try {
          strAPunc = m_objModel.getPrivate("punc_a").getValue();
          strBPunc = m_objModel.getPrivate("punc_b").getValue();
      } catch (EntryNotFoundException e) {
      }
      //Note that this pattern is in normalized order, ie the bits go A0, B0, A1, B1 etc
      boolean ret[] = new boolean[2*strAPunc.length()];
      // strBPunc is read at the same index as strAPunc, so it must be at least as long.
      for (int i=0;i<strAPunc.length();i++) {
          if ('1'==strAPunc.charAt(i)) {
              ret[2*i] = false;
          } else {
              ret[2*i] = true;
          }
          if ('1'==strBPunc.charAt(i)) {
              ret[2*i+1] = false;
          } else {
              ret[2*i+1] = true;
          }
      }
      return ret;
  }

	protected void plugin_uninitialize() throws Exception {
		
	}

    /**

       Placeholder for creating the TCM file; currently does nothing.

    */

  public void createTCMFile() {

  }

  /**
   * Expands three Tcl templates from the library directory into the project directory with one
   * parser. Text between the start and end markers is replaced by the output of the method
   * registered for the keyword found there.
   */
  public void createTclScripts() throws IOException {
      FileParser objParser = new FileParser();
      Method objVariablesMethod = null;
      Method objIterationsMethod = null;
      try{
        // getMethod finds only public methods, so writeTclVariables and writeIterations must stay
        // public with one PrintWriter parameter; otherwise the lookup fails silently and null is
        // registered.
        objVariablesMethod = this.getClass().getMethod("writeTclVariables", new Class[]{PrintWriter.class});
        objIterationsMethod = this.getClass().getMethod("writeIterations", new Class[]{PrintWriter.class});
      } catch (NoSuchMethodException e) {};
      objParser.setMarkerStartText("#START MEGAWIZARD INSERT");
      objParser.setMarkerEndText("#END MEGAWIZARD INSERT");
      objParser.addKeyword("VARIABLES", objVariablesMethod, this);
      //Create vital_script.tcl
      String strInputFilename = FLOW_MANAGER().getLibDirectory()+File.separator+"generic_vital_script.tcl";
      String strOutputFilename = FLOW_MANAGER().getProjectDirectory()+ File.separator +
              FLOW_MANAGER().getNetlistTop()+"_vital_script.tcl";
      objParser.parseFile(strInputFilename, strOutputFilename);
      //Create vsim_script.tcl
      strInputFilename = FLOW_MANAGER().getLibDirectory()+File.separator+"generic_vsim_script.tcl";
      strOutputFilename = FLOW_MANAGER().getProjectDirectory()+ File.separator +
              FLOW_MANAGER().getNetlistTop()+"_vsim_script.tcl";
      objParser.parseFile(strInputFilename, strOutputFilename);
      //Create logiclock_script.tcl
      objParser.addKeyword("ITERATIONS", objIterationsMethod, this);
      strInputFilename = FLOW_MANAGER().getLibDirectory()+File.separator+"generic_logiclock_script.tcl";
      strOutputFilename = FLOW_MANAGER().getProjectDirectory()+ File.separator +
              FLOW_MANAGER().getNetlistTop()+"_logiclock_script.tcl";
      objParser.parseFile(strInputFilename, strOutputFilename);
  }

  /**
   * Writes the Tcl variable block: wrapper and library directories, design name, architecture and
   * HDL language.
   */
  public void writeTclVariables(PrintWriter out) {
      String workDir = FLOW_MANAGER().getOutputDirectory();
      String libDir = FLOW_MANAGER().getLibDirectory();
      String strWrapperName = FLOW_MANAGER().getNetlistTop();
      String strArch = null;
      try {
          strArch = m_objModel.getPrivate("ARCHITECTURE").getValue();
      } catch (EntryNotFoundException e) {
      }
      // Backslashes become forward slashes and the braces keep the path literal in Tcl, so Windows
      // paths work in the script.
      out.println("set megacore_wrapper_dir {"+workDir.replace('\\','/')+"}");
      out.println("set megacore_lib_dir {"+libDir.replace('\\','/')+"}");
      out.println();
      out.println("##from entity_name.esf");
      out.println("set design_name \""+strWrapperName+"\"");
      out.println("## for architecture values are \"HYB_ATL\" or \"PAR_ATL\"");
      // "hybrid" selects HYB_ATL; any other value, including a missing private (null), selects
      // PAR_ATL.
      if ("hybrid".equals(strArch)) {
          out.println("set viterbi_arch \"HYB_ATL\"");
      } else {
          out.println("set viterbi_arch \"PAR_ATL\"");
      }
      out.println("set hdl_language \"" + FLOW_MANAGER().getHdlType().toLowerCase() + "\"");
  }

  public void writeIterations(PrintWriter out) {
    out.println("## iterations is 2 power of L-1");
    // Math.pow returns a double, so the value prints with a decimal part; for example getLMax() of
    // 7 prints "set iterations 64.0".
    out.println("set iterations "+Math.pow(2,(m_objModel.getLMax() - 1)));
  }

  /**
   * Chooses the hybrid or parallel testbench template with the same architecture rule as
   * writeTclVariables, then fills five keywords and writes <top>_testbench.vhd into the project
   * directory.
   */
  public void createTestbench() throws IOException {
      FileParser objParser = new FileParser();
      String strArch = null;
      try {
          strArch = m_objModel.getPrivate("ARCHITECTURE").getValue();
      } catch (EntryNotFoundException e) {
      }
      String strInputFilename;
      if ("hybrid".equals(strArch)) {
          strInputFilename = FLOW_MANAGER().getLibDirectory()+File.separator+"vit_hyb_atl_tb_template.vhd";
      } else {
          strInputFilename = FLOW_MANAGER().getLibDirectory()+File.separator+"vit_par_atl_tb_template.vhd";
      }
      String strOutputFilename = FLOW_MANAGER().getProjectDirectory()+ File.separator +
              FLOW_MANAGER().getNetlistTop()+"_testbench.vhd";
      Method objConstantsMethod = null;
      Method objInstanceMethod = null;
      Method objPortsMethod = null;
      Method objWrapperMethod = null;
      Method objMapMethod = null;
      try{
        // As in createTclScripts, these public writers are found by reflection and called back by
        // FileParser at their keyword.
        objConstantsMethod = this.getClass().getMethod("writeConstants", new Class[]{PrintWriter.class});
        objInstanceMethod = this.getClass().getMethod("writeInstance", new Class[]{PrintWriter.class});
        objPortsMethod = this.getClass().getMethod("writePorts", new Class[]{PrintWriter.class});
        objWrapperMethod = this.getClass().getMethod("writeWrapper", new Class[]{PrintWriter.class});
        objMapMethod = this.getClass().getMethod("writeMap", new Class[]{PrintWriter.class});
      } catch (NoSuchMethodException e) {};
      objParser.setMarkerStartText("--START MEGAWIZARD INSERT");
      objParser.setMarkerEndText("--END MEGAWIZARD INSERT");
      objParser.addKeyword("CONSTANTS", objConstantsMethod, this);
      objParser.addKeyword("PORTS", objPortsMethod, this);
      objParser.addKeyword("INSTANCE", objInstanceMethod, this);
      objParser.addKeyword("WRAPPER", objWrapperMethod, this);
      objParser.addKeyword("MAP", objMapMethod, this);
      objParser.parseFile(strInputFilename, strOutputFilename);
  }

  /**
   * Emits one VHDL constant declaration per model constant, then the test_for constant.
   */
  public void writeConstants(PrintWriter out) {
      NetlistConstant[] arrConstants = m_objModel.getConstants();
      for (int i=0;i<arrConstants.length;i++) {
          StringBuffer buf = new StringBuffer();
          buf.append("Constant ");
          buf.append(arrConstants[i].getName());
          buf.append(" : ");
          // Constants with type code 2 become unquoted NATURAL values; every other type is written
          // as a quoted STRING.
          if (arrConstants[i].getType()==2) {
              buf.append("NATURAL := ");
              buf.append(arrConstants[i].getValue());
              buf.append(";");
          } else {
              buf.append("STRING := \"");
              buf.append(arrConstants[i].getValue());
              buf.append("\";");
          }
          out.println(buf.toString());
      }
      // If the test_for private is missing, that line is left out and the earlier declarations
      // stay.
      try {
          out.println("Constant test_for : STRING := \""+m_objModel.getPrivate("test_for").getValue()+"\";");
      } catch (EntryNotFoundException e) {
      }
  }

  public void writeInstance(PrintWriter out) {
      out.println("component "+ FLOW_MANAGER().getNetlistTop());
  }

  public void writeWrapper(PrintWriter out) {
      out.println("wrapper_inst : entity vit_work."+ FLOW_MANAGER().getNetlistTop());
  }

  /**
   * Adds the optional ports to the component declaration: sel_code when more than one code exists,
   * state_node_sync when node sync is on, numerr when BER output is on.
   */
  public void writePorts(PrintWriter out) {
      int ncodes = 0;
      boolean node_sync = false;
      boolean output = false;
      try {
          // The privates are read in order NCODES, BER, NODE_SYNC; a missing one skips the reads
          // after it, leaving those options at false.
          ncodes = ((ModelBaseClass.WriteableIntegerPrivate)m_objModel.getPrivate("NCODES")).getIntegerValue();
          output = ((ModelBaseClass.WriteableBooleanPrivate)m_objModel.getPrivate("BER")).getBooleanValue();
          node_sync = ((ModelBaseClass.WriteableBooleanPrivate)m_objModel.getPrivate("NODE_SYNC")).getBooleanValue();
      } catch (EntryNotFoundException e) {
      }
      if (ncodes>1)
          out.println("			sel_code : in Std_Logic_Vector(sel_code_size downto 1);");
      if (node_sync)
          out.println("			state_node_sync : in Std_Logic_Vector(log2_n_max downto 1);");
      if (output)
          out.println("			numerr : out Std_Logic_Vector(numerr_size downto 1);");

  }

  /**
   * Port-map counterpart of writePorts; both use the same three conditions, so a port declared by
   * one is always connected by the other.
   */
  public void writeMap(PrintWriter out) {
      int ncodes = 0;
      boolean node_sync = false;
      boolean output = false;
      try {
          ncodes = ((ModelBaseClass.WriteableIntegerPrivate)m_objModel.getPrivate("NCODES")).getIntegerValue();
          output = ((ModelBaseClass.WriteableBooleanPrivate)m_objModel.getPrivate("BER")).getBooleanValue();
          node_sync = ((ModelBaseClass.WriteableBooleanPrivate)m_objModel.getPrivate("NODE_SYNC")).getBooleanValue();
      } catch (EntryNotFoundException e) {
      }
      if (ncodes>1)
          out.println("			sel_code => sel_code,");
      if (node_sync)
          out.println("			state_node_sync => state_node_sync,");
      if (output)
          out.println("			numerr => numerr,");

  }

    /**

       this function is used to create transbit,and others which is used in simulation

    */

	public void createTestFiles(boolean[] puncPattern) throws IOException
	{
	   int	softbits=0;
	   int	length_blk=0;
	   int	n=0;
	   int	selcodes=0;
	   int	numblocks=0;
	   int	numberOfBits=0;
	   int	q=0;
       int      u=0;
	   double	noiseRatio=0;
	   int	Constraint=0;
	   int	Traceback=0;
       Vector vecInitStates = new Vector();

	   // Any missing private throws EntryNotFoundException, which the catch at the end absorbs; if
	   // that happens during these reads, openFiles has not run yet and no test file is written.
	   try
	   {
     	  Constraint = ((ModelBaseClass.WriteableIntegerPrivate) m_objModel.getPrivate("CONSTRAINT")).getIntegerValue();
		softbits   = ((ModelBaseClass.WriteableIntegerPrivate) m_objModel.getPrivate("SOFTBITS")).getIntegerValue();
		length_blk = ((ModelBaseClass.WriteableIntegerPrivate) m_objModel.getPrivate("BLOCK_SIZE")).getIntegerValue();
		selcodes   = ((ModelBaseClass.WriteableIntegerPrivate) m_objModel.getPrivate("NCODES")).getIntegerValue();
		numblocks  = ((ModelBaseClass.WriteableIntegerPrivate) m_objModel.getPrivate("NUM_BLOCKS")).getIntegerValue();
		// numberOfBits and length_blk both come from BLOCK_SIZE; numberOfBits sets the number of
		// symbols per code block.
		numberOfBits  = ((ModelBaseClass.WriteableIntegerPrivate) m_objModel.getPrivate("BLOCK_SIZE")).getIntegerValue();
		noiseRatio     = ((ModelBaseClass.WriteableDoublePrivate) m_objModel.getPrivate("NOISE_RATIO")).getDoubleValue();
		Traceback      = ((ModelBaseClass.WriteableIntegerPrivate) m_objModel.getPrivate("TRACEBACK")).getIntegerValue();

        // Mask keeping the low softbits bits of each metric; for example softbits 6 gives 63.
        int hextrunc= (int)Math.pow(2,softbits)-1;
        // Zero-padded hex field of a TCM metric, as wide as printRawData's. For example softbits=6
        // gives "%02x".
        String hexField = "%0" + (softbits + 3) / 4 + "x";
	
		// Shared by all the data files so their lines stay aligned: every file gets a line break
		// after 20 symbols.
		int columnCount = 0; // used to format the files
        int errorCount = 0; // counts the number of errors in TR squence
        int errors_in_symbol =0; // error counter for each symbol

        // The writers must be open before the loop, since every print helper writes to them.
        openFiles();

        // Blocks form the outer loop and codes the inner one; vecInitStates is filled in this
        // order, which writeBlockPeriodStim relies on through index k*selcodes+j.
        for (int k=0; k<numblocks; k++)
        {
            for (int j=0; j<selcodes; j++)
            {


            n=m_objModel.getN(j);
            // Noise variance from the ratio in dB: (n/2)*10^(-noiseRatio/10). For example n=2 and
            // a ratio of 3 give about 0.501.
            double var_gauss=(n/(double)2)*Math.exp(-noiseRatio*Math.log(10)/10.0);
			int cLength=m_objModel.getL(j);
                        // cLength is the current code's L and sizes the shift register;
                        // blockCLength is model-wide and sizes the window of final bits used as
                        // the traceback start state.
                        int blockCLength = m_objModel.getConstraintLength();

            // Resetting the register and taps for each code makes every code block start from the
            // all-zero state with that code's polynomials.
            initialiseState(cLength);
            initialisePolySetBits(j,cLength);

            int[] lastValues = new int[blockCLength];

            for (int i=0; i<numberOfBits; i++)
            {
	 	// Mode "V" writes one source bit per symbol; other modes write the uncoded bit u followed
	 	// by the coded bit q.
	 	if ("V".equals(m_objModel.getMode(j))) {
                    q=randomBit(); /*Generate the transmitted data bit*/
                    transbitWriter.print(q+" ");
                } else {
                    //TCM
		    q=randomBit(); /*Generate the transmitted data bit*/
		    u=randomBit(); /*Generate the transmitted data bit (trun bit)*/
		    transbitWriter.print(u + "" + q+ " ");
                }

                int transbit = q;
                //Get the last set of bits generated so as to emulate the flush
                if (i>=(numberOfBits-blockCLength)) {
                    lastValues[numberOfBits-i-1] = q;
                }
                // Shifting before encoding puts the new bit in state[0], so the encoder output
                // depends on it.
                shiftStateRegister(cLength, transbit);

                int encodedNumber = getEncodedNumber(n,state,polySetBits,cLength);
	 	if ("V".equals(m_objModel.getMode(j))) {
                    printEncodedNumber(encodedNumber,n);
                    // One quantized soft value per encoder output, ordered from the first
                    // polynomial's bit to the last.
                    int[] receivedRawData = getReceivedRawData(n,var_gauss,softbits,encodedNumber);
                    //punctureData marks punctured values in the receivedRawData
                    punctureData(receivedRawData,puncPattern,i);
                    // Punctured entries are printed as X characters, so the received file keeps
                    // one fixed-width field per output.
                    printRawData(receivedRawData,n,softbits);
                    // Errors are found only on unpunctured values; printErrorPosition sees the
                    // count before this symbol's errors are added.
                    if ((errors_in_symbol=checkForZeroCrossing(encodedNumber,receivedRawData))!=0) {
                        printErrorPosition(i,errorCount);
                        errorCount = errorCount + errors_in_symbol;
                    }
		} else {
		    /* TCM */

		    Complex rx_val_tcm = mapping_channel_tcm(var_gauss/4, u, getBitFromInt(encodedNumber, 1), getBitFromInt(encodedNumber, 0));	     
		    // rx_val_tcm is the constellation point chosen by u and the two low encoded bits, with
		    // noise of variance var_gauss/4 on each axis; its four pair metrics and its sector
		    // follow.
		    branch_metrics_set rx_bm_tcm = branch_metric_calc_tcm(rx_val_tcm);
		    int sector = get_sector_tcm(rx_val_tcm);
				
		    // Each metric in [0, 1] is scaled by 2^softbits and truncated; for example 0.235 with
		    // softbits 6 gives 15.
		    int rx_bm_tcm_nil_q = (int) (rx_bm_tcm.nil * Math.pow(2, softbits));
		    int	rx_bm_tcm_one_q = (int) (rx_bm_tcm.one * Math.pow(2, softbits));
		    int	rx_bm_tcm_two_q = (int) (rx_bm_tcm.two * Math.pow(2, softbits));
		    int	rx_bm_tcm_thr_q = (int) (rx_bm_tcm.thr * Math.pow(2, softbits));
						
		    // The transmitted TCM symbol is written as three characters: u, then encoded bit 1,
		    // then bit 0.
		    String strTx = ""+u;
		    strTx = strTx + getBitFromInt(encodedNumber, 1);
		    strTx = strTx + getBitFromInt(encodedNumber, 0);
		    a_txsymWriter.print(strTx+" ");

		    rcv_sectorWriter.print(sector + " ");
                    // The metrics go out in the order thr, two, one, nil as one field per symbol.
                    // With fewer than 5 soft bits each masked value is at most 15 and needs one
                    // digit.
                    if (softbits < 5)
                    {
                        // One hex digit holds the metric; wider ones are zero-padded below.
                        a_rcvsymWriter.print(Integer.toHexString(rx_bm_tcm_thr_q & hextrunc) + Integer.toHexString(rx_bm_tcm_two_q & hextrunc));
                        a_rcvsymWriter.print(Integer.toHexString(rx_bm_tcm_one_q & hextrunc) + Integer.toHexString(rx_bm_tcm_nil_q & hextrunc) + " ");
                    }
                    else
                        if (softbits > 4 && softbits < 9)
                        {
                            // Each metric is zero-padded to hexField's width; for example softbits
                            // 6 and metric 15 print "0f".
                            a_rcvsymWriter.print(String.format(hexField + hexField, rx_bm_tcm_thr_q & hextrunc, rx_bm_tcm_two_q & hextrunc));
                            a_rcvsymWriter.print(String.format(hexField + hexField + " ", rx_bm_tcm_one_q & hextrunc, rx_bm_tcm_nil_q & hextrunc));
                        }
                        else
                        {
                            a_rcvsymWriter.print(String.format(hexField + hexField, rx_bm_tcm_thr_q & hextrunc, rx_bm_tcm_two_q & hextrunc));
                            a_rcvsymWriter.print(String.format(hexField + hexField + " ", rx_bm_tcm_one_q & hextrunc, rx_bm_tcm_nil_q & hextrunc));
                        }
		}

                // After 20 symbols every data file gets a line break; the sector file is written
                // only in TCM mode, so only then does it get one.
                columnCount++;
                if (columnCount>=20)
                {
                    transbitWriter.println();
                    a_txsymWriter.println();
                    a_rcvsymWriter.println();
					
		    if ("T".equals(m_objModel.getMode(j))) 
                        rcv_sectorWriter.println();

                    columnCount = 0;
                }
            }

            // Finishes a partial last line so the next code block starts on a new line in every
            // file.
            if(columnCount!=0)  //If last line not complete
            {
                a_rcvsymWriter.println();
                a_txsymWriter.println();
                transbitWriter.println();				
		if ("T".equals(m_objModel.getMode(j))) 
			rcv_sectorWriter.println();
            }
            columnCount=0;

            // The error total is reported and reset per code block, so each count covers one code
            // in one block.
            berReportWriter.println();
            berReportWriter.println("Number of Errors: " + errorCount);
            errorCount=0;

            // The final-bits window becomes an integer with the newest bit as most significant;
            // this is the traceback start state for this block and code.
            vecInitStates.addElement(new Integer(getIntFromBits(lastValues)));
        } //for j codes
    } //for k blocks

    a_rcvsymWriter.println("");

    // Written after the loop because it needs the start state of every block and code.
    writeBlockPeriodStim(numblocks,selcodes, Traceback, numberOfBits, vecInitStates);

    //need to close files at the end
    closeFiles();

   } catch (EntryNotFoundException e) {} //try
  }

    /**
     * Writes six rows with one column per block and code pair: code index, branch-metric start
     * state 0, traceback length min(V, 6L), traceback start state, traceback type 1 and block
     * size. A comment footer names the rows. For example V=100 and L=7 give a traceback length of
     * 42.
     */
    private void writeBlockPeriodStim(int numblocks, int selcodes, int V, int blocksize, Vector vecInitStates) throws IOException
    {
        PrintWriter blockWriter = null;
        try {
            String workDir = FLOW_MANAGER().getProjectDirectory();
            File blockFile = new File(workDir+"/block_period_stim.txt");
            blockFile.createNewFile();

            blockWriter =  new PrintWriter(new FileWriter(blockFile));
            StringBuffer codesBuf = new StringBuffer();
            StringBuffer bmBuf = new StringBuffer();
            StringBuffer tblBuf = new StringBuffer();
            StringBuffer trBuf = new StringBuffer();
            StringBuffer tbtBuf = new StringBuffer();
            StringBuffer sizeBuf = new StringBuffer();

            for (int k=0; k<numblocks; k++) {
                 for (int j=0; j<selcodes; j++) {
                     // Columns follow the same block-then-code order as vecInitStates, so element
                     // k*selcodes+j belongs to this column.
                     codesBuf.append("  "); codesBuf.append(j);
                     //Initial state is 0 as branch metrics are 0 at start
                     bmBuf.append("  0");
                     //Traceback length is capped at 6L
                     tblBuf.append(" ");tblBuf.append(Math.min(V,6*m_objModel.getL(j).intValue()));
                     // initial traceback state is taken from the last transmitted bits of the block
                     trBuf.append(" ");
                     // One-digit states get an extra space so one- and two-digit values share the
                     // same column width.
                     if (vecInitStates.elementAt(k*selcodes+j).toString().length()==1)
                         trBuf.append(" ");
                     trBuf.append(vecInitStates.elementAt(k*selcodes+j));
                     tbtBuf.append("  1");
                     sizeBuf.append(blocksize);sizeBuf.append(" ");
                 }

            }
            // The row order must match the footer, which names the rows from top to bottom.
            blockWriter.println(codesBuf.toString());
            blockWriter.println(bmBuf.toString());
            blockWriter.println(tblBuf.toString());
            blockWriter.println(trBuf.toString());
            blockWriter.println(tbtBuf.toString());
            blockWriter.println(sizeBuf.toString());

            blockWriter.println();
            blockWriter.println("# From top to bottom:");
            blockWriter.println("# sel_code");
            blockWriter.println("# bm_init_state");
            blockWriter.println("# tb_length");
            blockWriter.println("# tr_init_state");
            blockWriter.println("# tb_type");
            blockWriter.println("# size_of_block");

        } finally {
            // The writer is closed even if a write throws; the exception still propagates.
            if (blockWriter!=null) blockWriter.close();
        }


    }


/* TCM functions START */
  private int get_sector_tcm (Complex rcv_syms){
    int sector = 0;
    double I_abs, Q_abs;
    double Z = 0.0;
    double I = rcv_syms.real;
    double Q = rcv_syms.imag;

    // defining I an Q with their absolute values
    if (I < Z) I_abs = -I; else I_abs = I;
    if (Q < Z) Q_abs = -Q; else Q_abs = Q;

    // 8 sector calculation 
    if ((I > Z) && (Q >= Z) && (I_abs > Q_abs)){
	sector = 0;
    }
    
    else if ((I > Z) && (Q > Z) && (Q_abs >= I_abs)){
	sector = 1;
    } 
    
    else if ((I <= Z) && (Q > Z) && (Q_abs > I_abs)){
	sector = 2;
    } 
    
    else if ((I < Z) && (Q > Z) && (Q_abs <= I_abs)){
	sector = 3;
    }

    else if ((I < Z) && (Q <= Z) && (Q_abs < I_abs)){
	sector = 4;
    } 

    else if ((I < Z) && (Q < Z) && (Q_abs >= I_abs)){
	sector = 5;
    } 

    else if ((I >= Z) && (Q < Z) && (Q_abs > I_abs)){
       sector = 6;
    } 
    
    else if ((I > Z) && (Q < Z) && (Q_abs <= I_abs)){
	sector = 7;
    } 
    
    else if ((I == Z) && (Q == Z)){
	// The origin matches none of the earlier tests and is assigned sector 0.
	sector = 0;
    }
    return sector;
  }
    
    

/*----------------------------------------------------------------------
branch_metric_calc
------------------------------------------------------------------------*/
private branch_metrics_set branch_metric_calc_tcm(Complex rcv_syms ) 
{
    // Computes a metric for each antipodal pair of constellation points: the distance to the
    // nearer point of the pair, clipped at 1 and subtracted from 1, so a closer point gives a
    // larger metric.
    double mid_value = 1/Math.sqrt(2);
    double distance_0, distance_1;
    branch_metrics_set rx_sym = new branch_metrics_set();

    // nil pairs (1,0) and (-1,0), the points for symbols 000 and 100, so it measures low bits 00.
    distance_0 = Math.sqrt(Math.pow((rcv_syms.real-1.0),2) + Math.pow((rcv_syms.imag-0.0),2));
    distance_1 = Math.sqrt(Math.pow((rcv_syms.real+1.0),2) + Math.pow((rcv_syms.imag-0.0),2));

    if ( distance_0 < distance_1 )
    	rx_sym.nil = distance_0;
    else
    	rx_sym.nil = distance_1;

    // thr pairs (0,1) and (0,-1), symbols 011 and 111, low bits 11.
    distance_0 = Math.sqrt(Math.pow((rcv_syms.real-0.0),2) + Math.pow((rcv_syms.imag-1.0),2));
    distance_1 = Math.sqrt(Math.pow((rcv_syms.real-0.0),2) + Math.pow((rcv_syms.imag+1.0),2));

    if ( distance_0 < distance_1 )
    	rx_sym.thr = distance_0;
    else
    	rx_sym.thr = distance_1;

    // one pairs the two points on the 45-degree diagonal, symbols 001 and 101, low bits 01.
    distance_0 = Math.sqrt(Math.pow((rcv_syms.real-mid_value),2) + Math.pow((rcv_syms.imag-mid_value),2));
    distance_1 = Math.sqrt(Math.pow((rcv_syms.real+mid_value),2) + Math.pow((rcv_syms.imag+mid_value),2)); 

    if ( distance_0 < distance_1 )
    	rx_sym.one = distance_0;
    else
    	rx_sym.one = distance_1;

    // two pairs the points on the 135-degree diagonal, symbols 010 and 110, low bits 10.
    distance_0 = Math.sqrt(Math.pow((rcv_syms.real+mid_value),2) + Math.pow((rcv_syms.imag-mid_value),2));
    distance_1 = Math.sqrt(Math.pow((rcv_syms.real-mid_value),2) + Math.pow((rcv_syms.imag+mid_value),2));

    if ( distance_0 < distance_1 )
    	rx_sym.two = distance_0;
    else
    	rx_sym.two = distance_1;

    // peak limiting
    if ( rx_sym.nil > 1.0 )
    	rx_sym.nil = 1.0;
    if ( rx_sym.one > 1.0 )
    	rx_sym.one = 1.0;
    if ( rx_sym.two > 1.0 )
    	rx_sym.two = 1.0;
    if ( rx_sym.thr > 1.0 )
    	rx_sym.thr = 1.0;

    // For example a noiseless (1,0) gives nil 1, thr 0 (its distance of 1.414 is clipped to 1) and
    // one about 1 - 0.765 = 0.235.
    rx_sym.nil = 1.0-rx_sym.nil;
    rx_sym.one = 1.0-rx_sym.one;
    rx_sym.two = 1.0-rx_sym.two;
    rx_sym.thr = 1.0-rx_sym.thr;

    return rx_sym;
}

private Complex mapping_channel_tcm(double v, int bit2, int bit1, int bit0) 
{
	// Maps the three bits to an eight-point unit-circle constellation: 000 at 0 degrees, 001 at
	// 45, 011 at 90, 010 at 135, 100 at 180, 101 at 225, 111 at 270, 110 at 315. The high bit
	// selects the antipodal partner of the point chosen by the low two bits.
	Complex y = new Complex();
	double mid_value = 1/Math.sqrt(2);

	if (( bit2 == 0)&&( bit1 == 0)&&( bit0 == 0))	{
		y.real = 1;
    	y.imag = 0;
	};
	if (( bit2 == 0)&&( bit1 == 0)&&( bit0 == 1)){
		y.real =  mid_value;
		y.imag = mid_value;
	};
	if (( bit2 == 0)&&( bit1 == 1)&&( bit0 == 1)){
		y.real = 0 ;
		y.imag = 1 ;
	};
	if (( bit2 == 0)&&( bit1 == 1)&&( bit0 == 0)){
		y.real = -mid_value ;
		y.imag = mid_value ;
	};
	if (( bit2 == 1)&&( bit1 == 0)&&( bit0 == 0)){
		y.real = -1;
		y.imag = 0;
	};
	if (( bit2 == 1)&&( bit1 == 0)&&( bit0 == 1)){
		y.real = -mid_value;
		y.imag = -mid_value;
	};
	if (( bit2 == 1)&&( bit1 == 1)&&( bit0 == 1)){
		y.real = 0;
		y.imag = -1;
	};
	if (( bit2 == 1)&&( bit1 == 1)&&( bit0 == 0)){
		y.real = mid_value;
		y.imag = -mid_value;
	};

	// Independent noise of variance v is added to each axis.
	y.real = y.real + gauss(v);
	y.imag = y.imag + gauss(v);
	return y ;
}

// Polar Box-Muller: produces two samples per round, the second is cached in gset
private double gauss(double v){
    // Each pair of uniform samples inside the unit circle yields two normal samples; multiplying
    // by sqrt(v) gives variance v. The loop rejects r of zero, which the logarithm cannot take,
    // and r of one or more.
    double fac,r,v1,v2;
    if(iset==0)
    {
        do
        {
            v1=2.0*Math.random()-1.0;
            v2=2.0*Math.random()-1.0;
            r=v1*v1+v2*v2;
        }while(r>=1.0 || r==0.0);
        fac=Math.sqrt(-2.0*Math.log(r)/r);
        iset=1;

        gset=v1*fac*Math.sqrt(v);
        return v2*fac*Math.sqrt(v); //return v2
    }
    else
    {
        iset =0;
        return gset;
    }


}


/**
 * Returns bit bitIndex of num as 0 or 1; for example num 6 and index 1 give 1.
 */
public int getBitFromInt(int num, int bitIndex) {
    int x = (num & ((int)Math.pow(2,bitIndex)));
    return (x!=0)? 1 : 0;
}

 /**
  * Holds one metric per constellation pair, named by the pair's low two bits in
  * branch_metric_calc_tcm.
  */
 private class branch_metrics_set{
      double nil;
      double one;
      double two;
      double thr;
  };
  
 /**
  * Received constellation point; only real and imag are written or read in this class.
  */
 private class Complex
    {

    	public double real;
    	public double imag;
        public double mag, phase;

      };

    /*END_TCM*/



    public void printErrorPosition(int mainLoopIndex,int errorCount) {
        // Starts a new report line with the symbol index when the running error count is a
        // multiple of 20, otherwise appends ", index". The count can grow by more than one per
        // symbol, so lines do not always hold 20 entries.
        if ((errorCount%20)==0) {
            berReportWriter.println("");
            berReportWriter.print(""+mainLoopIndex);
        } else {
            berReportWriter.print(", "+mainLoopIndex);
        }
    }


    /**
     * Counts the received values that are on the wrong side of the zero
     * crossing for the transmitted bits
     * @param encodedNumber
     * @param rawData
     * @return the number of errors in the symbol
     */
    public int checkForZeroCrossing(int encodedNumber, int[] rawData) {
        // rawData[i] belongs to encoder bit n-i-1. A sent 1 maps to negative values, so a 1 read
        // as zero or more, or a 0 read as negative, counts as an error.
        int n = rawData.length;
        int errors_in_symbol = 0; //error counter for each time unit
        for (int i=0;i<n;i++) {
            //If it is punctured, then don't check
            if (rawData[i]!=Integer.MAX_VALUE) {
                if (((getBitFromInt(encodedNumber, n-i-1)==1)&&(rawData[i]>=0))
                ||  ((getBitFromInt(encodedNumber, n-i-1)==0)&&(rawData[i]<0))) {
                    errors_in_symbol++;
                }
            }
        }
        return errors_in_symbol;
    }

    /**
     * Marks punctured values in the receivedRawData with Integer.MAX_VALUE
     * @param rawData
     * @param pattern
     * @param mainLoopIndex
     */
    public void punctureData(int[] rawData, boolean[] pattern, int mainLoopIndex) {
        // Uses the symbol index and output position to walk the interleaved mask cyclically. For
        // example with mask {false, false, false, true} and n=2, symbol 1 uses entries 2 and 3, so
        // its second value is punctured.
        int n = rawData.length;
        for (int i=0;i<n;i++) {
            if (pattern[(mainLoopIndex*n + i)%(pattern.length)]) {
                rawData[i] = Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Writes each quantized value as softbits-wide hex, then a space between symbols.
     */
    public void printRawData(int[] rawData, int n, int softbits) {
        for (int i=0;i<n;i++) {
            //Unsigned conversion if it is negative
            if (rawData[i]<0) {
                // A negative two's complement value masked to softbits keeps its top bit set, so
                // its hex is already at full width; for example softbits 4 and -5 give "b".
                int x = (rawData[i]&((int)(Math.pow(2,softbits)-1)));
                a_rcvsymWriter.print(Integer.toHexString(x));
            } else if (rawData[i]==Integer.MAX_VALUE) {
                //Punctured value is printed as X characters
                int requiredlength = softbits/4+(((softbits%4)==0)?0:1);
                String str = "";
                for (int j=0;j<requiredlength;j++) {
                    str = str + "X";
                }
                a_rcvsymWriter.print(str);
            } else {
                //Zero-padded hex value
                int x = (rawData[i]&((int)(Math.pow(2,softbits)-1)));
                String str = Integer.toHexString(x);
                int requiredlength = softbits/4+(((softbits%4)==0)?0:1);
                if (str.length()<requiredlength) {
                    for (int k=str.length();k<requiredlength;k++) {
                        str = "0" + str;
                    }
                }
                a_rcvsymWriter.print(str);
            }
        }
        a_rcvsymWriter.print(" ");
    }

    /**
     * Prints the n encoded bits from most significant down, which is the order of the polynomials.
     */
    public void printEncodedNumber(int num, int n) {
        for (int i=n-1;i>=0;i--) {
            a_txsymWriter.print(""+getBitFromInt(num,i));
        }
        a_txsymWriter.print(" ");
    }

    /**
     * Creates channel data with variance var_gauss and puts into an array
     * The soft decision data is quantised according to softbits. Negative
     * values are stored in 2's complement form and the result is limited
     * to the signed range of softbits.
     * @param n
     * @param var_gauss
     * @param softbits
     * @param encodedNumber
     * @return int[] rawData
     */
    public int[] getReceivedRawData(int n, double var_gauss, int softbits, int encodedNumber) {
        // Each bit is sent through channel and quantized to a signed softbits value, then clamped
        // to [-2^(softbits-1), 2^(softbits-1)-1].
        int[] rawData = new int[n];
    	double rxval;
        for (int k=0;k<n;k++) {
            int txbit = getBitFromInt(encodedNumber, n-k-1);
            rxval = channel(var_gauss, txbit);
            int rxval_q;
            // For example with softbits 4: 0.6 gives (int)4.8 = 4, -0.6 gives ~4 = -5, 1.3 gives
            // 10 and is clamped to 7, and 0 gives ~0 = -1, so zero counts as negative.
            if (rxval>0) {
                rxval_q = (int)(rxval*Math.pow(2,(softbits-1)));
            } else {
                //from 2's complement
                rxval_q = ~(int)(rxval*(-Math.pow(2,(softbits-1))));
            }
            int upper_limit = (int)Math.pow(2,(softbits-1))-1;
            int lower_limit = (int)(-Math.pow(2,(softbits-1)));
            if (rxval_q>upper_limit) rxval_q = upper_limit; //Limit
            if (rxval_q<lower_limit) rxval_q = lower_limit; //Limit
            rawData[k] = rxval_q;
		}
        return rawData;
    }


	/**
	 * Maps bit 0 to +1 and bit 1 to -1, then adds noise of variance var_gauss.
	 */
	double channel (double var_gauss, int bit) {      
	   double y ;

	   y = 1 - 2*bit + gauss(var_gauss) ;
	   return y ;
	}


    /**
     * Returns 1 when Math.random() is above 0.5, otherwise 0.
     */
    public int randomBit() {
        return (Math.random()>0.5)?1:0;
    }

    /**
     * Each output bit is the XOR of the register bits whose taps are set, computed as sums of
     * products. The first polynomial becomes the most significant bit of the result.
     */
    public int getEncodedNumber(int n, int[] state, int[][] polySetBits, int CLength) {
        int[] encodedBits = new int[n];
        for (int k=0;k<n;k++) { //for each n
            encodedBits[k] = state[0]*polySetBits[k][0];
            for (int j=1;j<CLength;j++) { //for each constraint length
                encodedBits[k] = encodedBits[k]^(state[j]*polySetBits[k][j]);
            }
        }
        return getIntFromBits(encodedBits);
    }

    /**
     * Reads bits[0] as the most significant bit; for example {1,0,1} gives 5.
     */
    public int getIntFromBits(int[] bits) {
        int num = 0;
        for (int i=0;i<bits.length;i++) {
            num = num+(int)Math.pow(2,i)*bits[bits.length-i-1];
        }
        return num;
    }

    /**
     * A new array is already zero; the explicit loop keeps the reset visible.
     */
    public void initialiseState(int cLength) {
        state = new int[cLength];
        for (int i=0;i<state.length;i++) {
            state[i] = 0;
        }
    }

    /**
     * Spreads each polynomial of the selected code over cLength columns with its top bit at column
     * 0, so it taps state[0], the newest bit. For example polynomial 5 with cLength 3 gives row
     * {1,0,1}.
     */
    public void initialisePolySetBits(int selCode, int cLength) {
        int n = m_objModel.getN(selCode);
        int[] polySet = new int[n];
        for (int i=0;i<n;i++) {
            polySet[i] = m_objModel.getPoly(selCode,i);
        }
        polySetBits = new int[n][cLength];
        for (int i=0;i<polySetBits.length;i++) {
            for (int b=0;b<cLength;b++) {
                polySetBits[i][cLength-b-1] = getBitFromInt(polySet[i],b);
            }
        }
    }

  /**
   * Creates or truncates the five test data files in the project directory and keeps their writers
   * in the fields.
   */
  public void openFiles() throws IOException {
      String workDir = FLOW_MANAGER().getProjectDirectory();
      try {
          File transbitFile = new File(workDir+"/transbit.txt");
          transbitFile.createNewFile();
          transbitWriter =  new PrintWriter(new FileWriter(transbitFile));
          File a_txsymFile = new File(workDir+"/a_txsym.txt");
          a_txsymFile.createNewFile();
          a_txsymWriter =  new PrintWriter(new FileWriter(a_txsymFile));
          File a_rcvsymFile = new File(workDir+"/a_rcvsym.txt");
          a_rcvsymFile.createNewFile();
          a_rcvsymWriter =  new PrintWriter(new FileWriter(a_rcvsymFile));
          File berReportFile = new File(workDir+"/BER_report.txt");
          berReportFile.createNewFile();
          berReportWriter =  new PrintWriter(new FileWriter(berReportFile));
          File rcvSectorFile = new File(workDir+"/tcm_rcv_sector.txt");
          rcvSectorFile.createNewFile();
          rcv_sectorWriter =  new PrintWriter(new FileWriter(rcvSectorFile));
          
      } catch (IOException e) {
          // If any file fails to open, the writers already opened are closed before the exception
          // is rethrown.
          if (transbitWriter!=null) transbitWriter.close();
          if (a_txsymWriter!=null) a_txsymWriter.close();
          if (a_rcvsymWriter!=null) a_rcvsymWriter.close();
          if (berReportWriter!=null) berReportWriter.close();
          if (rcv_sectorWriter!=null) rcv_sectorWriter.close();
          throw e;
      }

  }

  /**
   * Expects openFiles to have succeeded; a writer that was never opened is null here and its close
   * throws NullPointerException.
   */
  public void closeFiles() {
      transbitWriter.close();
      a_txsymWriter.close();
      a_rcvsymWriter.close();
      berReportWriter.close();
      //TCM
      rcv_sectorWriter.close();
  }

    /**
     * Shifts the bits of the state register
     * @param transbit
     */
    public void shiftStateRegister(int cLength, int transbit) {
        // Moves every bit one place toward the older end, dropping the oldest, before the new bit
        // enters state[0].
        for (int i=cLength-1;i>0;i--) {
            state[i] = state[i-1];
        }
        state[0] = transbit;
    }

	public static void main(String[] args) {
	}
}
