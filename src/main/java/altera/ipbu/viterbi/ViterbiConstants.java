/*
 * Holds the parameter names, default values, module names, file names and a table of generator
 * values shared by the Viterbi model and its views. Every member is a static final constant, and
 * the class itself cannot be instantiated.
 */
package altera.ipbu.viterbi;

/**
 * Contains all constants being referenced by model and view.
 *
 */
public class ViterbiConstants
{
	/**
	 * Private, so no instance is ever created; all members are reached statically.
	 */
	private ViterbiConstants()
	{
	}

	/**
	 * Name strings for the parameters; many have a matching _DEFAULT constant further down.
	 */
	public static final String ARCHITECTURE_NAME = "ARCHITECTURE";

	public static final String BER_NAME = "BER";
	public static final String NODESYNC_NAME = "NODE_SYNC";
	public static final String CONSTRAINT_NAME = "CONSTRAINT_LENGTH_M_1";
	public static final String ACS_NAME = "ACS_UNITS";
	public static final String TRACEBACK_NAME = "TRACEBACK";
	public static final String SOFTBITS_NAME = "SOFTBITS";
	public static final String BMG_NAME = "BMGWIDE";
	public static final String CODESETS_NAME = "NCODES";
	public static final String DEC_MODE_NAME = "DEC_MODE";
	/**
	 * GA through GG name one polynomial column each, the same labels PolynomialTableModel builds
	 * from "G" plus a letter.
	 */
	public static final String GA_NAME = "GA";
	public static final String GB_NAME = "GB";
	public static final String GC_NAME = "GC";
	public static final String GD_NAME = "GD";
	public static final String GE_NAME = "GE";
	public static final String GF_NAME = "GF";
	public static final String GG_NAME = "GG";

	/**
	 * N_NAME and L_NAME hold the same strings as N_PRIVATE_NAME and L_PRIVATE_NAME below, so each
	 * pair compares equal.
	 */
	public static final String N_NAME = "N";
	public static final String L_NAME = "L";

	public static final String TEST_MODE_NAME = "test_for";
	public static final String MAX_N_NAME = "N_MAX";
	public static final String LOG2_NMAX_NAME = "LOG2_N_MAX";
	public static final String RR_SIZE_NAME = "RR_SIZE";

	public static final String V_NAME = "V";
	public static final String CONF_MODE_NAME = "CONF_MODE";
	public static final String DEVICE_FAMILY_NAME = "FAMILY";

	public static final String BLOCK_SIZE_NAME = "BLOCK_SIZE";
	public static final String NUM_BLOCKS_NAME = "NUM_BLOCKS";

	public static final String VLOG_NAME = "VLOG_WIDE";
	public static final String SEL_CODE_NAME = "SEL_CODE_SIZE";
	public static final String SM_INIT_NAME = "SM_INIT_LOGIC";

	public static final String NUMERR_SIZE_NAME = "NUMERR_SIZE";
	public static final String NOISE_RATIO_NAME = "NOISE_RATIO";

	/**
	 * DECIMALOCTAL takes DECIMAL or OCTAL, defaulting to decimal.
	 */
	public static final String DECIMALOCTAL_NAME = "DECIMALOCTAL";
	public static final String DECIMAL = "decimal";
	public static final String OCTAL = "octal";
	public static final String DECIMALOCTAL_DEFAULT = DECIMAL;
	public static final String CLOCKSPEED_NAME = "clock_speed";
	/**
	 * The only double defaults are this clock speed and NOISE_RATIO_DEFAULT.
	 */
	public static final double CLOCKSPEED_DEFAULT = 150.0;
	public static final String THROUGHPUT_NAME = "throughput";
	public static final String LATENCYCYCLES_NAME = "latency_cycles";
	public static final String LATENCYMICROS_NAME = "latency_micros";

	public static final String PUNC_A_NAME = "punc_a";
	public static final String PUNC_B_NAME = "punc_b";

	/**
	 * The two architecture values; ARCHITECTURE_DEFAULT selects HYBRID.
	 */
	public static final String HYBRID = "hybrid";
	public static final String PARALLEL = "parallel";

	/**
	 * Decoder mode values; VITERBI_MODE equals V_NAME, both "V", so the same string serves both as
	 * a name and as a value.
	 */
	public static final String VITERBI_MODE = "V";
	public static final String TRELLIS_MODE = "T";


	public static final String ARCHITECTURE_DEFAULT = HYBRID;
	public static final boolean BER_DEFAULT = false;
	public static final boolean NODESYNC_DEFAULT = false;
	/**
	 * Defaults for the names above, matched by prefix, such as CONSTRAINT_DEFAULT 7 for
	 * CONSTRAINT_NAME.
	 */
	public static final int CONSTRAINT_DEFAULT = 7;
	public static final int ACS_DEFAULT = 1;
	public static final int TRACEBACK_DEFAULT = 42;
	public static final int SOFTBITS_DEFAULT = 4;
	public static final int BMG_DEFAULT = 9;
	public static final int CODESETS_DEFAULT = 1;
	public static final String DEC_MODE_DEFAULT = VITERBI_MODE;
	public static final int N_DEFAULT = 2;
	public static final int L_DEFAULT = 7;
	/**
	 * The test-mode default reuses the BER parameter name, "BER", as its value.
	 */
	public static final String TEST_MODE_DEFAULT = BER_NAME;
	public static final int BLOCK_SIZE_DEFAULT = 256;
	public static final int NUM_BLOCKS_DEFAULT = 4;
	public static final boolean SM_INIT_DEFAULT = true;
	public static final double NOISE_RATIO_DEFAULT = 10.0;
	public static final String CONF_MODE_DEFAULT = "Atlantic";
	public static final String DEVICE_FAMILY_DEFAULT = "Stratix";

	/**
	 * Names marked PRIVATE, kept apart from the parameter names above.
	 */
	public static final String MODE_PRIVATE_NAME = "MODE";
	public static final String L_PRIVATE_NAME = "L";
	public static final String N_PRIVATE_NAME = "N";
	public static final String POLY_PRIVATE_NAME = "POLY_CODE";
	public static final String CONSTRAINT_PRIVATE_NAME = "CONSTRAINT";

	public static final String HYBRID_MODULE = "auk_vit_hyb_top_atl";
	public static final String PARALLEL_MODULE = "auk_vit_par_top_atl";

	/**
	 * Fixed file names, each a bare name with no directory part.
	 */
	public static final String TRANSBIT_FILENAME = "transbit.txt";
	public static final String TXSYM_FILENAME = "a_txsym.txt";
	public static final String RCVSYM_FILENAME = "a_rcvsym.txt";
	public static final String BERREPORT_FILENAME = "BER_report.txt";
	public static final String RCVSECTOR_FILENAME = "tcm_rcv_sector.txt";
	public static final String BLOCKSTIM_FILENAME = "block_period_stim.txt";

	/**
	 * PUNC_A and PUNC_B defaults, both the two-character string "11".
	 */
	public static final String PUNC_A_DEFAULT = "11";
	public static final String PUNC_B_DEFAULT = "11";

	/**
	 * Six groups of seven rows each; group i has i+2 values per row, so coeffs[0] rows hold 2
	 * entries and coeffs[5] rows hold 7. The leading zeros make every literal octal in Java, so
	 * 0133 is 91 and 0171 is 121, matching how PolynomialTableModel shows values in octal mode.
	 */
	public static final int[][][] coeffs = {
	{
	{0005, 0007},
	{0015, 0017},
	{0023, 0035},
	{0053, 0075},
	{0133, 0171},
	{0247, 0371},
	{0561, 0753}
		},
	{
	{0005, 0007, 0007},
	{0013, 0015, 0017},
	{0025, 0033, 0037},
	{0047, 0053, 0075},
	{0133, 0145, 0175},
	{0225, 0331, 0367},
	{0557, 0663, 0711}
		},
	{
	{0005, 0007, 0007, 0007},
	{0013, 0015, 0015, 0017},
	{0025, 0027, 0033, 0037},
	{0053, 0067, 0071, 0075},
	{0135, 0135, 0147, 0163},
	{0235, 0275, 0313, 0357},
	{0463, 0535, 0733, 0745}
	},
	{
	{0007, 0007, 0007, 0005, 0005},
	{0017, 0017, 0013, 0015, 0015},
	{0037, 0027, 0033, 0025, 0035},
	{0075, 0071, 0073, 0065, 0057},
	{0175, 0131, 0135, 0135, 0147},
	{0257, 0233, 0323, 0271, 0357},
	{0463, 0535, 0733, 0745, 0745}
	},
	{
	{0007, 0007, 0007, 0007, 0005, 0005},
	{0017, 0017, 0013, 0013, 0015, 0015},
	{0037, 0035, 0027, 0033, 0025, 0035},
	{0073, 0075, 0055, 0065, 0047, 0057},
	{0173, 0151, 0135, 0135, 0163, 0137},
	{0235, 0375, 0331, 0235, 0313, 0357},
	{0463, 0535, 0733, 0745, 0745, 0745}
	},
	{
	{0007, 0007, 0007, 0007, 0005, 0005, 0005},
	{0017, 0017, 0013, 0013, 0013, 0015, 0015},
	{0035, 0027, 0025, 0027, 0033, 0035, 0037},
	{0053, 0075, 0065, 0075, 0047, 0067, 0057},
	{0165, 0145, 0173, 0135, 0135, 0147, 0137},
	{0275, 0253, 0375, 0331, 0235, 0313, 0357},
	{0463, 0535, 0733, 0745, 0745, 0745, 0745}
	}};



}
