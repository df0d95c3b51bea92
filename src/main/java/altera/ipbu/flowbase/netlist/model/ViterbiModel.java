/*
 * Holds the parameter set of a Viterbi decoder netlist and turns it into netlist constants and
 * ports. The parameters are the architecture, constraint length, ACS units, traceback, soft bits,
 * branch metric width, and up to eight code sets, each with an L, an N, a mode and seven
 * polynomial slots. Editors change values through the row setters and the overridden
 * setValueSilent methods, which cascade into dependent values such as default polynomials, the
 * constraint length and the branch metric width. onNotifyListener then re-derives cross-field
 * rules and the throughput and latency estimates. While m_booSerializing is true, these cascades,
 * dialogs and rules are skipped, so loaded values are kept exactly as stored.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistLibrary;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.viterbi.ViterbiConstants;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Model of the SOPC Viterbi
 */
public class ViterbiModel extends ModelBaseClass
{
    /**
     * Earlier count of active code sets. setCodeSets stores the pre-change count here, and
     * onNotifyListener raises it to the current count whenever the count has grown.
     */
    private int m_intOldCodeSets = 1;
    /**
     * Architecture choice, "hybrid" or "parallel". Parallel caps N at 4 per row (see
     * CustomContinuousIntegerRange), so switching to it may truncate rows.
     */
    protected WriteableStringPrivate m_Architecture = new WriteableStringPrivate(this, "ARCHITECTURE", "hybrid", new WriteableDiscreteStringRange(this, new String[]
                    {
                        "hybrid",
                        "parallel",
                    }))
        {
            // Switching to parallel first looks for active rows with N above 4. If there are any,
            // the user must confirm. On OK those rows drop to N=4 with default polynomials. On
            // Cancel the architecture keeps its old value.
            public void setValueSilent(String strValue)
            {
                // Loaded values are stored verbatim, with no row checks and no dialog.
                if (ViterbiModel.this.m_booSerializing)
                {
                    super.setValueSilent(strValue);
                    return;
                }
                if (strValue.equalsIgnoreCase("parallel"))
                {
                    List nList = new ArrayList();
                    // Only the active rows 0..NCODES-1 are scanned; inactive rows keep whatever N
                    // they hold.
                    for (int i = 0; i < ViterbiModel.this.m_CodeSets.getIntegerValue(); i++)
                    {
                        if (ViterbiModel.this.m_arrN[i].getIntegerValue() > 4)
                        {
                            nList.add(new Integer(i));
                        }
                    }
                    // Example: NCODES=2 with N={6,3} gives nList={0}, so the dialog appears. On
                    // OK, row 0 becomes N=4 and its polynomials are reset; row 1 is left alone.
                    if (nList.size() != 0)
                    {
                        int option = JOptionPane.showConfirmDialog(null, "This action will result in your polynomials being truncated . Press OK to continue or Cancel to abort the change", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (option == JOptionPane.OK_OPTION)
                        {
                            for (int i = 0; i < nList.size(); i++)
                            {
                                int row = ((Integer)nList.get(i)).intValue();
                                // N is changed before setDefaultPolys because the defaults are
                                // looked up by the row's current N and L.
                                ViterbiModel.this.m_arrN[row].setValueSilent(4);
                                ViterbiModel.this.setDefaultPolys(row);
                            }
                            super.setValueSilent(strValue);
                        }
                    }
                    else
                    {
                        super.setValueSilent(strValue);
                    }
                }
                else
                {
                    super.setValueSilent(strValue);
                }
            }
        };

    /**
     * Bit error rate logic
     */
    protected WriteableBooleanPrivate m_Ber = new WriteableBooleanPrivate(this, "BER", false);

    /**
     * Node synchronization
     */
    protected WriteableBooleanPrivate m_NodeSync = new WriteableBooleanPrivate(this, "NODE_SYNC", false);

    /**
     * Constraint length
     */
    protected WriteableIntegerPrivate m_ConstraintLength = new WriteableIntegerPrivate(this, "CONSTRAINT", ViterbiConstants.CONSTRAINT_DEFAULT, new WriteableContinuousIntegerRange(this, 3, 9));

    /**
     * Number of Addition-Compare-Select units
     */
    protected WriteableIntegerPrivate m_ACS = new WriteableIntegerPrivate(this, "ACS_UNITS", ViterbiConstants.ACS_DEFAULT, new WriteableDiscreteIntegerRange(this, new int[]
            {
                1, 2, 4, 8, 16
            }));

    /**
     * Length of the traceback
     */
    protected WriteableIntegerPrivate m_Traceback = new WriteableIntegerPrivate(this, "TRACEBACK", ViterbiConstants.TRACEBACK_DEFAULT, new WriteableContinuousIntegerRange(this, 8, Integer.MAX_VALUE));

    /**
     * Soft bits
     */
    protected WriteableIntegerPrivate m_Softbits = new WriteableIntegerPrivate(this, "SOFTBITS", ViterbiConstants.SOFTBITS_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 16))
        {
            // Outside serialization, each soft-bit change resets the branch metric width to the
            // bottom of m_bmgRange. super runs first so that get_optimum_bmg sees the new soft-bit
            // count.
            public void setValueSilent(int value)
            {
                super.setValueSilent(value);
                if (ViterbiModel.this.m_booSerializing)
                    return;
                ViterbiModel.this.m_Bmg.setValueSilent(ViterbiModel.this.m_bmgRange.getMin());
            }
        };

    /**
     * Branch metric width
     */
    protected WriteableIntegerPrivate m_Bmg;

    /**
     * Number of code sets
     */
    protected WriteableIntegerPrivate m_CodeSets = new WriteableIntegerPrivate(this, "NCODES", ViterbiConstants.CODESETS_DEFAULT, new WriteableContinuousIntegerRange(this, 1, 8))
        {
            // setCodeSets must run before super so it can record the previous count. getBiggestL
            // must run after super because it reads the new count to take the largest L over the
            // now-active rows.
            protected void setValueSilent(int value)
            {
                ViterbiModel.this.setCodeSets(value);
                super.setValueSilent(value);
                ViterbiModel.this.m_ConstraintLength.setValueSilent(ViterbiModel.this.getBiggestL());
            }
        };

    /**
     * Polynomial code that rejects values out of range for the constraint length of its row
     */
    private static class FilteredIntegerPrivate extends WriteableIntegerPrivate
    {
        /**
         * Code-set row whose L sets the allowed range for this polynomial.
         */
        private int row;
        private final ViterbiModel model;

        public FilteredIntegerPrivate(ViterbiModel model, String name, int value, int row)
        {
            super(model, name, value);
            this.model = model;
            this.row = row;
        }

        /**
         * Outside serialization, a value that fails isPolynomialWithinRange is not stored. A
         * warning dialog is shown, and whichever button is pressed, the old value stays.
         */
        protected void setValueSilent(int value)
        {
            if (model.m_booSerializing)
            {
                super.setValueSilent(value);
            }
            else
            {
                // Example: with L=7 the accepted values are 0 or 64..127.
                if (!model.isPolynomialWithinRange(value, this.model.m_arrL[row].getIntegerValue()))
                {
                    JOptionPane.showConfirmDialog(null, "Polynomial out of range", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                }
                else
                {
                    super.setValueSilent(value);
                }
            }
        }
    }

    /**
     * Constraint length table
     */
    protected WriteableIntegerPrivate[] m_arrL = new WriteableIntegerPrivate[8];

    /**
     * N table
     */
    protected WriteableIntegerPrivate[] m_arrN = new WriteableIntegerPrivate[8];

    /**
     * Mode table
     */
    protected WriteableStringPrivate[] m_arrModes = new WriteableStringPrivate[8];

    /**
     * Polynomial codes
     */
    protected FilteredIntegerPrivate[] m_arrPolys = new FilteredIntegerPrivate[8 * 7];

    /**
     * SmInit Logic
     */
    protected WriteableBooleanPrivate m_smInit = new WriteableBooleanPrivate(this, "SM_INIT_LOGIC", true);

    /**
     * Block size for BERT
     */
    protected WriteableIntegerPrivate m_blockSize = new WriteableIntegerPrivate(this, "BLOCK_SIZE", ViterbiConstants.BLOCK_SIZE_DEFAULT);

    /**
     * Number of Blocks for BERT
     */
    protected WriteableIntegerPrivate m_numBlocks = new WriteableIntegerPrivate(this, "NUM_BLOCKS", ViterbiConstants.NUM_BLOCKS_DEFAULT);

    /**
     * Noise Ratio for BERT
     */
    protected WriteableDoublePrivate m_noiseRatio = new
        WriteableDoublePrivate(this, "NOISE_RATIO", ViterbiConstants.NOISE_RATIO_DEFAULT);


    /**
     * Display radix for polynomial codes, read through isDecimalMode.
     */
    protected WriteableStringPrivate m_DecimalOctal = new WriteableStringPrivate(this, "DECIMALOCTAL", "decimal", new WriteableDiscreteStringRange(this, new String[]
    {
        "decimal", "octal"
    }));

    /**
     * Clock speed feeding getThroughput and the latency figure in microseconds.
     */
    protected WriteableDoublePrivate m_ClockSpeed = new WriteableDoublePrivate(this, "clock_speed", ViterbiConstants.CLOCKSPEED_DEFAULT);
    /**
     * Derived throughput estimate, written by onNotifyListener from getThroughput and disabled in
     * the constructor so it is shown but not edited; each string update flags it temporary first.
     */
    protected WriteableDoublePrivate m_Throughput = new WriteableDoublePrivate(this, "throughput", 0.0)
        {
            public void setValue(String strValue) throws OutOfRangeException
            {
                setTemporary(true);
                super.setValue(strValue);
            }
        };
    /**
     * Derived latency in clock cycles, written by onNotifyListener from getLatency; like the
     * throughput, it is disabled and flagged temporary on each update.
     */
    protected WriteableDoublePrivate m_LatencyCycles = new WriteableDoublePrivate(this, "latency_cycles", 0.0)
        {
            public void setValue(String strValue) throws OutOfRangeException
            {
                setTemporary(true);
                super.setValue(strValue);
            }
        };

    /**
     * Stores the latency as a default-locale formatted string with at most three fraction digits,
     * writing the value field directly instead of calling the superclass. Example: 1.23456 becomes
     * "1.235". Grouping separators may appear for large values.
     */
    protected WriteableDoublePrivate m_LatencyMicros = new WriteableDoublePrivate(this, "latency_micros", 0.0)
        {
            public void setValueSilent(double value)
            {
                setTemporary(true);
                NumberFormat objFormat = NumberFormat.getNumberInstance();
                objFormat.setMaximumFractionDigits(3);
                m_szValue = objFormat.format(value);
            }
        };


    /**
     * Fixed 3..9 range shared by all eight L privates.
     */
    private WriteableContinuousIntegerRange m_LRange = new WriteableContinuousIntegerRange(this)
        {
            public int getMin()
            {
                return 3;
            }
            public int getMax()
            {
                return 9;
            }
        };

    /**
     * Custom range for the N ranges based on the modes
     */
    public static class CustomContinuousIntegerRange extends WriteableContinuousIntegerRange
    {
        /**
         * Row whose mode decides the upper bound for that row's N.
         */
        private int row;
        private final ViterbiModel model;
        public CustomContinuousIntegerRange(ViterbiModel model, int row)
        {
            super(model);
            this.model = model;
            this.row = row;
        }

        public int getMin()
        {
            return 2;
        }

        /**
         * The bound is reevaluated on each call, so it follows later mode or architecture changes.
         * Example: a "T" row allows only N=2; a "V" row allows up to 7 under hybrid and up to 4
         * under parallel.
         */
        public int getMax()
        {
            // The mode comparison ignores case here.
            if (model.m_arrModes[row].getValue().equalsIgnoreCase("t"))
                return 2;
            if ("hybrid".equals(model.m_Architecture.getValue()))
                return 7;
            return 4;
        }
    }

    /**
     * Branch metric width may be the computed optimum or one above it. Both bounds are recomputed
     * on each call, so the range moves with soft bits, constraint length and the largest N.
     */
    WriteableContinuousIntegerRange m_bmgRange = new WriteableContinuousIntegerRange(this)
        {
            public int getMin()
            {
                return ViterbiModel.this.get_optimum_bmg();
            }
            public int getMax()
            {
                return ViterbiModel.this.get_optimum_bmg() + 1;
            }
        };

    /**
     * Row modes: "V" or "T".
     */
    private WriteableDiscreteStringRange m_ModeRange = new WriteableDiscreteStringRange(this, new String[]
    {
        "V", "T"
    });

    /**
     * Accepts only non-empty strings made of '0' and '1' characters; null and "" are rejected.
     */
    private WriteableDiscreteStringRange m_PuncRange = new WriteableDiscreteStringRange(this)
        {
            public boolean isInRange(String strValue)
            {
                if (strValue == null || strValue.length() == 0)
                    return false;
                for (int i = 0; i < strValue.length(); i++)
                {
                    if (strValue.charAt(i) != '0' && strValue.charAt(i) != '1')
                        return false;
                }
                return true;
            }
        };

    /**
     * Puncturing pattern A; its length is kept equal to pattern B.
     */
    protected WriteableStringPrivate m_PuncA = new WriteableStringPrivate(this, "punc_a", "11", m_PuncRange)
        {
            // Notifications are off while the new value is stored, and B is resized before a
            // single notifyListener call. This way listeners never see A and B with different
            // lengths. If super.setValue throws, notifications are re-enabled, the exception
            // propagates, and B is untouched.
            public void setValue(String strValue) throws OutOfRangeException
            {
                ViterbiModel.this.disableNotifications();
                try
                {
                    super.setValue(strValue);
                }
                finally
                {
                    ViterbiModel.this.enableNotifications();
                }
                StringBuffer buf = new StringBuffer(ViterbiModel.this.m_PuncB.getValue());
                // Positive diff means A grew: B is padded with '1'. Example: A="1101", B="11"
                // gives B="1111".
                int diff = strValue.length() - buf.length();
                if (diff > 0)
                {
                    for (int i = 0; i < diff; i++)
                        buf.append('1');
                    ViterbiModel.this.m_PuncB.setValueSilent(buf.toString());
                }
                else if (diff < 0)
                {
                    // Negative diff drops the tail of B. Example: A="1", B="11" gives B="1".
                    buf.setLength(buf.length() + diff);
                    ViterbiModel.this.m_PuncB.setValueSilent(buf.toString());
                }
                ViterbiModel.this.notifyListener();
            }
        };

    /**
     * Puncturing pattern B; its length is kept equal to pattern A.
     */
    protected WriteableStringPrivate m_PuncB = new WriteableStringPrivate(this, "punc_b", "11", m_PuncRange)
        {
            // Mirror of pattern A: the new B is stored with notifications off, then A is padded
            // with '1' or truncated to the same length, then listeners are notified once.
            public void setValue(String strValue) throws OutOfRangeException
            {
                ViterbiModel.this.disableNotifications();
                try
                {
                    super.setValue(strValue);
                }
                finally
                {
                    ViterbiModel.this.enableNotifications();
                }
                StringBuffer buf = new StringBuffer(ViterbiModel.this.m_PuncA.getValue());
                // Example: B="101" with A="11" gives A="111"; B="1" with A="11" gives A="1".
                int diff = strValue.length() - buf.length();
                if (diff > 0)
                {
                    for (int i = 0; i < diff; i++)
                        buf.append('1');
                    ViterbiModel.this.m_PuncA.setValueSilent(buf.toString());
                }
                else if (diff < 0)
                {
                    buf.setLength(buf.length() + diff);
                    ViterbiModel.this.m_PuncA.setValueSilent(buf.toString());
                }
                ViterbiModel.this.notifyListener();
            }
        };
    protected WriteableStringPrivate m_TestFor = new WriteableStringPrivate(this, "test_for", "BER");

    /**
     * True while serialize runs. The setValueSilent overrides and onNotifyListener check it to
     * skip dialogs and cross-field adjustments. createDerivedPrivates clears it before its final
     * recompute.
     */
    boolean m_booSerializing = false;

    /**
     * Default constructor
     */
    public ViterbiModel()
    {
        // Node sync starts disabled; onNotifyListener enables it only while BER is on. The three
        // derived estimates stay disabled.
        m_NodeSync.disable();
        m_Throughput.disable();
        m_LatencyCycles.disable();

        m_LatencyMicros.disable();

        // Created here and not at its declaration: field initializers run in textual order, so
        // m_bmgRange would still be null at m_Bmg's declaration.
        m_Bmg = new WriteableIntegerPrivate(this, "BMGWIDE", ViterbiConstants.BMG_DEFAULT, m_bmgRange);

        // Eight code-set rows of seven polynomial slots each. Slot (row, col) lives at row*7+col
        // and is named POLY_CODE_row_col. Row privates are named Li, Ni and MODEi.
        for (int i = 0; i < 8; i++)
        {
            // Polynomials start at 0; readInitialValues later replaces them with stored values or
            // table defaults.
            for (int j = 0; j < 7; j++)
                m_arrPolys[i * 7 + j] = new FilteredIntegerPrivate(this, new StringBuffer().append("POLY_CODE_").append(i).append("_").append(j).toString(), 0, i);
            m_arrL[i] = new WriteableIntegerPrivate(this, new StringBuffer().append("L").append(i).toString(), ViterbiConstants.L_DEFAULT, m_LRange);
            m_arrN[i] = new WriteableIntegerPrivate(this, new StringBuffer().append("N").append(i).toString(), ViterbiConstants.N_DEFAULT, new CustomContinuousIntegerRange(this, i));
            m_arrModes[i] = new WriteableStringPrivate(this, new StringBuffer().append("MODE").append(i).toString(), "V", m_ModeRange);
        }
    }

    /**
     * Zero always passes as an empty slot. Any other code must use exactly l bits with the top bit
     * set, in [2^(l-1), 2^l-1]. Example: l=3 accepts 4..7, so 3 and 8 fail.
     */
    private boolean isPolynomialWithinRange(int poly, int l)
    {
        boolean inRange = false;
        if (poly == 0)
        {
            inRange = true;
        }
        else
        {
            int low = (int)Math.pow(2, l - 1);
            int high = (int)(Math.pow(2, l) - 1);
            if (poly >= low && poly <= high)
                inRange = true;
        }
        return inRange;
    }

    /**
     * Largest L among the active rows, or 0 if there are none.
     */
    final int getBiggestL()
    {
        int biggestL = 0;
        for (int i = 0; i < this.m_CodeSets.getIntegerValue(); i++)
        {
            if (m_arrL[i].getIntegerValue() > biggestL)
                biggestL = m_arrL[i].getIntegerValue();
        }
        return biggestL;
    }


    /**
     * True as soon as any active row's L exceeds the given constraint length; the loop stops at
     * the first such row.
     */
    private boolean isConstraintLengthModified(int constraintLength)
    {
        boolean isModified = false;
        for (int i = 0;! isModified && i < Integer.parseInt(m_CodeSets.getValue()); i++)
        {
            int l = Integer.parseInt(m_arrL[i].getValue());
            if (l > constraintLength)
                isModified = true;
        }
        return isModified;
    }


    /**
     * True when any active row's polynomials differ from the table defaults for its N and L.
     */
    private boolean isPolyTableModified()
    {
        boolean isModified = false;
        for (int i = 0; ! isModified && i <  m_CodeSets.getIntegerValue(); i++)
        {
            isModified = ! isCodeSetDefault(i);
        }
        return isModified;
    }

    /**
     * Compares the first n slots of the row against ViterbiConstants.coeffs[n-2][l-3]. Slots at or
     * beyond n are not checked. The indexing relies on n>=2 and l>=3, which the N and L ranges
     * enforce.
     */
    private boolean isCodeSetDefault(int row)
    {
        int n = Integer.parseInt(m_arrN[row].getValue());
        int l = Integer.parseInt(m_arrL[row].getValue());
        boolean isDefault = true;
        for (int i = 0; isDefault && i < n; i++)
        {
            int userCoeff = Integer.parseInt(m_arrPolys[row * 7 + i].getValue());
            int defaultCoeff = ViterbiConstants.coeffs[n - 2][l - 3][i];
            if (userCoeff != defaultCoeff)
                isDefault = false;
        }
        return isDefault;
    }


    /**
     * @see altera.ipbu.flowbase.netlist.model.ModelBaseClass#createDerivedPrivates()
     */
    protected void createDerivedPrivates() throws Exception
    {
        // The order matters. The base class is set up first, then readInitialValues loads stored
        // row values, then all 80 row privates (8 rows × L, N, mode and 7 polynomials) are
        // registered with the base model. Finally the serializing flag is cleared so that
        // onNotifyListener recomputes the derived state.
        super.createDerivedPrivates();
        readInitialValues();

        for (int i = 0; i < 8; i++)
        {
            storePrivate(m_arrL[i]);
            storePrivate(m_arrN[i]);
            storePrivate(m_arrModes[i]);
            for (int j = 0; j < 7; j++)
                storePrivate(m_arrPolys[i * 7 + j]);
        }
        m_booSerializing = false;
        onNotifyListener();
    }

    /**
     * Libraries used by the generated netlist
     */
    public NetlistLibrary[] getLibraries()
    {
        // A single library is referenced by the generated netlist.
        return new NetlistLibrary[]
        {
            new NetlistLibrary("Viterbi"),
        };
    }

    /**
     * @see altera.ipbu.flowbase.netlist.model.ModelBaseClass#serialize(altera.ipbu.flowbase.flowmanager.UserDataInterface, byte, altera.ipbu.flowbase.SharedObjectsInterface)
     */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface sharedObjects) throws Exception
    {
        // The flag makes every override store loaded values verbatim. The finally block clears it
        // even when the base serialization throws.
        m_booSerializing = true;
        try
        {
            super.serialize(udi, action, sharedObjects);

            // A loaded width outside the current computed range is replaced by the optimum. This
            // can happen, for example, when soft bits or N no longer match the saved width.
            if (!m_Bmg.getRange().isInRange(m_Bmg.getValue()))
                m_Bmg.setValueSilent(get_optimum_bmg());
        }
        finally
        {
            m_booSerializing = false;
        }
    }

    /**
     * @see ModelBaseClass#onNotifyListener()
     */
    protected void onNotifyListener()
    {
        // Nothing is derived during serialization; createDerivedPrivates and later edits trigger
        // the recompute.
        if (m_booSerializing)
            return;

        // Scans all eight rows, active or not. Each "T" row is forced to N=2 with default
        // polynomials. Exceptions are swallowed so that one failing row does not stop the others.
        for (int i = 0; i < m_arrModes.length; i++)
        {
            if (this.m_arrModes[i].getValue().equalsIgnoreCase("t"))
            {
                try
                {
                    m_arrN[i].setValue(2);
                    setDefaultPolys(i);
                }
                catch (Exception e) {}
            }
        }
        // Any OutOfRangeException in this block abandons the remaining updates without reporting.
        try
        {
            // Hybrid requires a constraint length of at least 5 and raises a lower value to 5. It
            // also enables ACS. Parallel restores the minimum to 3 and disables ACS. Each
            // architecture sets its own module name.
            if (this.m_Architecture.getValue().equals("hybrid"))
            {
                WriteableContinuousIntegerRange objRange = (WriteableContinuousIntegerRange)m_ConstraintLength.getRange();
                objRange.setMin(5);
                if (m_ConstraintLength.getIntegerValue() < 5)
                    m_ConstraintLength.setValue(5);

                setModuleName("auk_vit_hyb_top_atl");
                m_ACS.enable();
            }
            else if (this.m_Architecture.getValue().equals("parallel"))
            {
                WriteableContinuousIntegerRange objRange = (WriteableContinuousIntegerRange)m_ConstraintLength.getRange();
                objRange.setMin(3);

                setModuleName("auk_vit_par_top_atl");
                m_ACS.disable();
            }
            // Only has an effect when the count grew: m_intOldCodeSets ends equal to the current
            // count.
            for (int i = m_intOldCodeSets; i < this.m_CodeSets.getIntegerValue(); i++)
            {
                m_intOldCodeSets = this.m_CodeSets.getIntegerValue();
            }
            // When BER is off, a true node-sync value is reset to false before the control is
            // disabled, so a hidden option is never emitted as used.
            if (m_Ber.getBooleanValue())
            {
                m_NodeSync.enable();
            }
            else
            {
                if (m_NodeSync.getBooleanValue())
                    m_NodeSync.setValue("false");
                m_NodeSync.disable();
            }


            // Valid ACS counts are {1} for parallel. For hybrid they are the powers of two below
            // 2^(L-4). Example: L=7 gives {1,2,4}, and L=5 gives {1}. The array cannot be empty
            // because L was just raised to at least 5.
            int[] arrValues;
            if ("parallel".equals(m_Architecture.getValue()))
                arrValues = new int[]
                            {
                                1
                            };
            else
            {
                arrValues = new int[this.m_ConstraintLength.getIntegerValue() - 4];
                for (int i = 0; i < this.m_ConstraintLength.getIntegerValue() - 4; i++)
                    arrValues[i] = (int)Math.pow(2, i);
            }

            WriteableDiscreteIntegerRange objRange = (WriteableDiscreteIntegerRange)m_ACS.getRange();
            objRange.setValidValues(arrValues);

            // An ACS count that the new list excludes falls back to 1.
            if (!m_ACS.getRange().isInRange(m_ACS.getValue()))
                m_ACS.setValueSilent(1);

            //estimated the throughput
            m_Throughput.setValue("" + getThroughput());
            //estimated the latency
            m_LatencyCycles.setValue("" + getLatency());
            //the latency in micro seconds
            double latency_micros = 1 / m_ClockSpeed.getDoubleValue() * getLatency();
            // Latency in cycles divided by the clock speed.
            m_LatencyMicros.setValue("" + latency_micros);
        }
        catch (OutOfRangeException e) {}
    }

    /**
     * Store a private using the protected member function of the base class
     * @param objPrivate    a private not own by the model to store
     */
    private void storePrivate(NetlistPrivate objPrivate)
    {
        ((NetlistWriteablePrivateInterface)m_baseModelPrivates).addModifyPrivate(objPrivate);
    }

    /**
     * Read all initial private values
     */
    private void readInitialValues()
    {
        // Rows load in order L, N, mode, then polynomials, because the default polynomial for a
        // slot is looked up from the row's just-loaded N and L. Missing entries default to L=7,
        // N=2 and mode "V". One out-of-range value stops loading of all remaining rows.
        try
        {
            for (int i = 0; i < 8; i++)
            {
                m_arrL[i].setValue(getPrivateValue( new StringBuffer().append("L").append(i).toString(), "7"));
                m_arrN[i].setValue(getPrivateValue( new StringBuffer().append("N").append(i).toString(), "2"));
                m_arrModes[i].setValue(getPrivateValue( new StringBuffer().append("MODE").append(i).toString(), "V"));
                for (int j = 0; j < 7; j++)
                {
                    m_arrPolys[i * 7 + j].setValue(getPrivateValue(
                                         new StringBuffer().append("POLY_CODE_").append(i).append("_").append(j).toString(),
                                         getPolyCode(m_arrN[i].getIntegerValue(), m_arrL[i].getIntegerValue(), j).toString()));
                }
            }

        }
        catch (OutOfRangeException e) {}
    }

    /**
     * Constants of the generated netlist
     */
    public NetlistConstant[] getConstants()
    {
        // Per-row constants list the active rows joined with "_". Example: NCODES=2 with N={2,3}
        // gives N="2_3". The ACS and SM_INIT constants are only added for hybrid. NUMERR_SIZE is
        // the helper log2 of the BERT block size. A NetlistInvalidTypeException yields null
        // instead of an array.
        try
        {
            Vector vecConstants = new Vector();
            vecConstants.add(new NetlistConstant("N", 1, getNConstant()));
            vecConstants.add(new NetlistConstant("L", 1, getLConstant()));
            vecConstants.add(new NetlistConstant("DEC_MODE", 1, getDecModeConstant()));
            vecConstants.add(new NetlistConstant("NCODES", 2, m_CodeSets.getValue()));
            vecConstants.add(new NetlistConstant("N_MAX", 2, "" + getTCMMaxN()));
            vecConstants.add(new NetlistConstant("LOG2_N_MAX", 2, "" + getLog2NMax()));
            vecConstants.add(new NetlistConstant("RR_SIZE", 2, "" + getRrSize()));
            vecConstants.add(new NetlistConstant("CONSTRAINT_LENGTH_M_1", 2, "" + getConstraintLength()));
            vecConstants.add(new NetlistConstant("V", 2, m_Traceback.getValue()));
            vecConstants.add(new NetlistConstant("SOFTBITS", 2, m_Softbits.getValue()));
            vecConstants.add(new NetlistConstant("BMGWIDE", 2, m_Bmg.getValue()));
            vecConstants.add(new NetlistConstant("VLOG_WIDE", 2, "" + getVlogWide()));
            vecConstants.add(new NetlistConstant("SEL_CODE_SIZE", 2, "" + getSelCodeSize()));
            // Seven constants named ga..gg, one per polynomial column, each joining that column
            // across the active rows.
            String[] arrPolys = getPolyCodes();
            for (int i = 0; i < arrPolys.length; i++)
                vecConstants.add(new NetlistConstant(new
                                    StringBuffer().append("g").append((char)('a' + i)).toString(), 1, arrPolys[i]));
            vecConstants.add(new NetlistConstant("BER", 1, m_Ber.getBooleanValue() ? "used" : "unused"));
            if (this.m_Architecture.getValue().equals("hybrid"))
            {
                vecConstants.add(new NetlistConstant("SM_INIT_LOGIC", 1, m_smInit.getBooleanValue() ? "used" : "unused"));
                vecConstants.add(new NetlistConstant("ACS_UNITS", 2, m_ACS.getValue()));
            }
            vecConstants.add(new NetlistConstant("CONF_MODE", 1,"Atlantic"));
            vecConstants.add(new NetlistConstant("NODE_SYNC", 1, m_NodeSync.getBooleanValue() ? "used" : "unused"));
            vecConstants.add(new NetlistConstant("FAMILY", 1, "Stratix"));
            vecConstants.add(new NetlistConstant("NUMERR_SIZE", 2, "" + log2(m_blockSize.getIntegerValue())));

            return (NetlistConstant[])vecConstants.toArray(new NetlistConstant[0]);
        }
        catch (NetlistInvalidTypeException e)
        {
            return null;
        }
    }

    /**
     * Get the Constraint Length
     * Differentiates between Parallel and Hybrid architectures
     * 
     * @return Constraint Length
     */
    public int getConstraintLength()
    {
        // Returns the largest active L minus one, raised to at least 4 under hybrid. Example:
        // Lmax=3 gives 4 for hybrid and 2 for parallel. It sets the width of tr_init_state,
        // bm_init_state and bestadd.
        if ("hybrid".equals(m_Architecture.getValue()))
            return Math.max(5, getLMax()) - 1;
        else
            return getLMax() - 1;
    }

    /**
     * Ports of the generated netlist
     */
    public NetlistPort[] getPorts()
    {
        // Port widths come from the same helpers as the constants, so ports and constants stay
        // consistent. Either width exception yields null.
        try
        {
            Vector vecPorts = new Vector();
            vecPorts.add(new NetlistPort("clk", 1, 1));
            vecPorts.add(new NetlistPort("reset", 1, 1));
            
            vecPorts.add(new NetlistPort("sink_dav_master", 1, 1));        
            
            vecPorts.add(new NetlistPort("source_ena_slave", 1, 1));
            vecPorts.add(new NetlistPort("sink_val", 1, 1));
            vecPorts.add(new NetlistPort("sink_sop", 1, 1));
            vecPorts.add(new NetlistPort("sink_eop", 1, 1));
            vecPorts.add(new NetlistPort("rr", 1, getRrSize(), 1));
            vecPorts.add(new NetlistPort("eras_sym", 1, getTCMMaxN(), 1));    
            // state_node_sync and sel_code are always emitted. When node sync is off or there is a
            // single code set, they use the longer constructor form that is given "gnd".
            if (m_NodeSync.getBooleanValue())
                vecPorts.add(new NetlistPort("state_node_sync", 1, getLog2NMax(), 1));
            else
                vecPorts.add(new NetlistPort("state_node_sync", 1, getLog2NMax(), 1, -1, false, "gnd",null));                    
            
            if (m_CodeSets.getIntegerValue() > 1)
                vecPorts.add(new NetlistPort("sel_code", 1, getSelCodeSize(), 1));
            else
                vecPorts.add(new NetlistPort("sel_code", 1, getSelCodeSize(), 1, -1, false, "gnd",null));        
                
            vecPorts.add(new NetlistPort("tr_init_state", 1, getConstraintLength(), 1));
            vecPorts.add(new NetlistPort("tb_type", 1, 1));
            // The bm_init ports exist only for hybrid; bm_init_value is as wide as the branch
            // metric.
            if (m_Architecture.getValue().equals("hybrid"))
            {
                vecPorts.add(new NetlistPort("bm_init_state", 1, getConstraintLength(), 1));
                vecPorts.add(new NetlistPort("bm_init_value", 1, m_Bmg.getIntegerValue(), 1));
            }
            vecPorts.add(new NetlistPort("tb_length", 1, getVlogWide(), 1));
            vecPorts.add(new NetlistPort("sink_ena_master", 2, 1));
            vecPorts.add(new NetlistPort("source_dav_slave", 2, 1));
            vecPorts.add(new NetlistPort("source_val", 2, 1));
            vecPorts.add(new NetlistPort("source_sop", 2, 1));
            vecPorts.add(new NetlistPort("source_eop", 2, 1));
            vecPorts.add(new NetlistPort("decbit", 2, 1));
            vecPorts.add(new NetlistPort("normalizations", 2, 8, 1));
            vecPorts.add(new NetlistPort("bestadd", 2, getConstraintLength(), 1));
            vecPorts.add(new NetlistPort("bestmet", 2, m_Bmg.getIntegerValue(), 1));
            // numerr is only present when BER logic is enabled.
            if (m_Ber.getBooleanValue())
                vecPorts.add(new NetlistPort("numerr", 2, log2(m_blockSize.getIntegerValue()), 1));
            return (NetlistPort[])vecPorts.toArray(new NetlistPort[0]);
        }
        catch (NetlistInvalidTypeException e)
        {
            return null;
        }
        catch (NetlistInvalidWidthException e)
        {
            return null;
        }
    }

    private int getVlogWide()
    {
        // Example: traceback 64 gives log2(81), which rounds up to 7.
        return log2(m_Traceback.getIntegerValue() + 17);
    }

    /**
     * Example: L=7, ACS=1 (helper log2 gives 1), traceback 64. Then log2_cc=4 and divisor=16. The
     * first pass gives ceil(65/16)=5, and the second gives ceil(70/16)=5. Since that is not below
     * 3 it becomes 6, and the result is 2^log2(6)=8. A log2_cc of 3 uses divisor 10 instead of 8.
     */
    private int getBitsoutMax()
    {
        int bitsout = 0;
        int bitsout_max = 0;
        int V = 0;
        int log2_cc = 0;

        int L = m_ConstraintLength.getIntegerValue();
        int ACS = m_ACS.getIntegerValue();

        int divisor;
        V = m_Traceback.getIntegerValue();
        log2_cc = L - 2 - log2(ACS);

        if (log2_cc == 3)
            divisor = 10;
        else
            divisor = (int)Math.pow(2, log2_cc);

        //calculates bitsout twice
        bitsout = (int)Math.ceil(( ( V + 1 ) / (double)divisor) );
        bitsout = (int)Math.ceil(( ( V + 1 + bitsout ) / (double)divisor) );
        if (bitsout < 3)
            bitsout = 4;
        else
            bitsout = bitsout + 1;

        bitsout_max = (int)(Math.pow(2, log2(bitsout)));

        return bitsout_max;
    }

    private int getSelCodeSize()
    {
        // The helper floors at 1, so one code set still gives a 1-bit selector. Five to eight code
        // sets give 3.
        return log2(m_CodeSets.getIntegerValue());
    }


    private int getRrSize()
    {
        // Example: TCM max N of 4 with 3 soft bits gives a 12-bit rr port.
        return getTCMMaxN() * m_Softbits.getIntegerValue();
    }

    /**
     * Any active row whose mode is exactly "T" (case-sensitive here) raises the result to at least
     * 4. Example: N={2,3} with one "T" row gives 4. N={6} with no "T" row gives 6.
     */
    private int getTCMMaxN()
    {
        boolean booTCM = false;
        for (int i = 0; i < m_CodeSets.getIntegerValue(); i++)

            if (m_arrModes[i].getValue().equals("T"))
                booTCM = true;
        int maxN = getMaxN();
        if (!booTCM)
            return maxN;
        return maxN >= 4 ? maxN : 4;
    }

    /**
     * Get Lmax
     * 
     * @return L Max
     */
    public int getLMax()
    {
        // Same result as getBiggestL: the largest L over the active rows, or 0 if there are none.
        int lmax  = 0;
        for (int i = 0; i < m_CodeSets.getIntegerValue(); i++)
        {
            int val = m_arrL[i].getIntegerValue();
            if (val > lmax)
                lmax = val;
        }
        return lmax;
    }

    /**
     * All seven columns are always produced. A column beyond a row's N contributes that slot's
     * value, which setDefaultPolys leaves at 0.
     */
    private String[] getPolyCodes()
    {
        String[] arrPolys = new String[7];
        for (int col = 0; col < 7; col++)
        {
            StringBuffer buf = new StringBuffer();
            buf.append(m_arrPolys[col].getValue());
            for (int row = 1; row < m_CodeSets.getIntegerValue(); row++)
            {
                buf.append("_");
                buf.append(m_arrPolys[row * 7 + col].getValue());
            }
            arrPolys[col] = buf.toString();
        }
        return arrPolys;
    }

    /**
     * Row 0 is always included, and active rows 1..NCODES-1 are appended after "_".
     */
    private String getDecModeConstant()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(m_arrModes[0].getValue());
        for (int i = 1; i < m_CodeSets.getIntegerValue(); i++)
        {
            buf.append("_");
            buf.append(m_arrModes[i].getValue());
        }
        return buf.toString();
    }

    /**
     * Example: NCODES=3 with N={2,2,3} gives "2_2_3".
     */
    private String getNConstant()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(m_arrN[0].getValue());
        for (int i = 1; i < m_CodeSets.getIntegerValue(); i++)
        {
            buf.append("_");
            buf.append(m_arrN[i].getValue());
        }
        return buf.toString();
    }

    private String getLConstant()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(m_arrL[0].getValue());
        for (int i = 1; i < m_CodeSets.getIntegerValue(); i++)
        {
            buf.append("_");
            buf.append(m_arrL[i].getValue());
        }
        return buf.toString();
    }

    private int getMaxN()
    {
        // Largest N among the active rows; the N ranges keep it between 2 and 7.
        int maxn = 0;
        int val = 0;
        for (int i = 0; i < m_CodeSets.getIntegerValue(); i++)
        {
            val = m_arrN[i].getIntegerValue();

            if (val > maxn)
                maxn = val;
        }
        return maxn;
    }


    /**
     * Computes the optimum branch metric width from the soft bits, the
     * constraint length and the largest N.
     */
    final int get_optimum_bmg()
    {
        // Threshold is (2^softbits-2) × n_max × (max(L,4)+1). The floor bmg_min is softbits+5, +6
        // or +7 for n_max below 4, below 6, or higher. The loop returns the first width whose
        // limit 2^(bmg-1)-6 exceeds the threshold, but not less than the floor. If no width below
        // 24 qualifies, the floor is returned.
        int bmg_opt;
        int bmg_min;
        int softbits = m_Softbits.getIntegerValue();
        int L = m_ConstraintLength.getIntegerValue();
        int n_max = getMaxN();
        int Lmin;
        Lmin = (L > 3) ? L : 4;
        int Max_metric;
        // Example: softbits=3, n_max=2, L=7 gives a threshold of 6×2×8=96.
        int Threshold = (int)(Math.pow(2.0,softbits) - 2) * n_max * (Lmin + 1);

        bmg_min = 9;

        bmg_min = n_max < 4 ? softbits + 5 : n_max < 6 ? softbits + 6 : softbits + 7;
        bmg_opt = bmg_min;

        for (int bmg=softbits; bmg<24; bmg++)
        {
            // metric limit for this width
            Max_metric = (int)(Math.pow(2.0,bmg-1)) - 6;

            // Continuing: bmg=7 gives 58, which is not above 96, and bmg=8 gives 122, which is.
            // The result is max(8, 3+5)=8.
            if (Max_metric > Threshold)
            {
                bmg_opt = Math.max(bmg, bmg_min);
                    System.out.println("--------------L----------------------------------" + L);           
                    System.out.println("--------------BMG opt----------------------------" + bmg_opt);
                    System.out.println("--------------MAX-N------------------------------" + getMaxN());
                    
                return bmg_opt;
            }
        }
        System.out.println("-------------------------------------------------" + bmg_opt);     
        return bmg_opt;
    }

    private int getLog2NMax()
    {
        // Example: TCM max N of 4 gives 2, 2 gives 1, and 7 gives 3.
        return log2(getTCMMaxN());
    }

    private int log2(int value)
    {
        // Rounds log2 up and floors it at 1. Example: 1 and 2 give 1, 3 gives 2, 8 gives 3, and 9
        // gives 4. Zero also gives 1, since max(1, -infinity) is 1. Negative input gives NaN,
        // which casts to 0.
        return (int)Math.max(1, Math.ceil(Math.log(value) / Math.log(2)));
    }

    /**
     * Returns the base model's stored value when the named private exists; otherwise the lookup
     * failure is swallowed and the default is returned.
     */
    private String getPrivateValue(String strPrivate, String strDefault)
    {
        try
        {
            NetlistPrivate objPrivate = getPrivate(strPrivate);
            strDefault = objPrivate.getValue();
        }
        catch (EntryNotFoundException e)
        {

        }
        return strDefault;
    }

    /**
     * Records the count held before an NCODES change; the NCODES override calls this before
     * storing the new value.
     */
    final void setCodeSets(int value)
    {
        m_intOldCodeSets = m_CodeSets.getIntegerValue();
    }

    /**
     * Slots below the row's N get table defaults for its N and L; the rest are set to 0. For an
     * inactive row, getN is null, so every slot becomes 0. Example: N=2 fills columns 0 and 1 from
     * coeffs[0][L-3] and zeroes columns 2..6.
     */
    final void setDefaultPolys(int row)
    {
        for (int i = 0; i < 7; i++)
        {
            if (getN(row) != null && i < getN(row).intValue())
                m_arrPolys[row * 7 + i].setValueSilent(getPolyCode(getN(row), getL(row), i));
            else
                m_arrPolys[row * 7 + i].setValueSilent(0);
        }
    }

    /**
     * Looks up the row of the coefficient table for (n, l). A bit index past that row's length
     * yields 0.
     */
    private static Integer getPolyCode(int n, int l, int bit)
    {
        if (bit >= ViterbiConstants.coeffs[n - 2][l - 3].length)
            return new Integer(0);
        else
            return new Integer(ViterbiConstants.coeffs[n - 2][l - 3][bit]);
    }

    /**
     * Get SOPC specific mode
     * @param index   row in the array
     * @return  mode
     */
    public String getMode(int index)
    {
        // Inactive rows report null.
        return index >= m_CodeSets.getIntegerValue() ? null : m_arrModes[index].getValue();
    }
    /**
     * Set SOPC specific mode
     * @param index
     * @param strValue   mode
     */
    public void setMode(int index, String strValue)
    {
        // The value is stored only when it differs, but listeners are always notified. This lets
        // onNotifyListener force N=2 and default polynomials on a new "T" row.
        if (!strValue.equals(m_arrModes[index].getValue()))
            m_arrModes[index].setValueSilent(strValue);
        notifyListener();
    }

    /**
     * Get N
     * @param index   index to get
     * @return  n
     */
    public Integer getN(int index)
    {
        // Inactive rows report null; the other getters for rows and slots use this to detect
        // inactive rows.
        return index >= m_CodeSets.getIntegerValue() ? null : new Integer(m_arrN[index].getIntegerValue());
    }
    /**
     * Set N
     * @param index
     * @param value   n
     */
    public void setN(int index, Integer value)
    {
        // On a real change, the new N replaces the row's polynomials with defaults. The branch
        // metric width is re-optimized, since the largest N feeds its threshold. Listeners are
        // notified even when nothing changed.
        if (index < m_arrN.length && m_arrN[index].getIntegerValue() != value.intValue())
        {
            System.out.println("bmg "+get_optimum_bmg());
            m_arrN[index].setValueSilent(value);
            setDefaultPolys(index);
            m_Bmg.setValueSilent(get_optimum_bmg());
        }
        notifyListener();
    }

    /**
     * Get L
     * @param index   index to get
     * @return  l
     */
    public Integer getL(int index)
    {
        return index >= m_CodeSets.getIntegerValue() ? null : new Integer(m_arrL[index].getIntegerValue());
    }
    /**
     * Set L
     * @param index   index
     * @param value   l
     */
    public void setL(int index, Integer value)
    {
        // The order matters. Default polynomials depend on the new L, the constraint length is
        // recomputed from the largest L, and only then can get_optimum_bmg read that constraint
        // length.
        if (index < m_arrL.length && m_arrL[index].getIntegerValue() != value.intValue())
        {
            m_arrL[index].setValueSilent(value);
            setDefaultPolys(index);
            m_ConstraintLength.setValueSilent(getBiggestL());
            m_Bmg.setValueSilent(get_optimum_bmg());
        }
        notifyListener();
    }

    /**
     * Get Poly
     * @param row   row in the array
     * @param col   column in the row
     * @return  polynomial code
     */
    public Integer getPoly(int row, int col)
    {
        // Returns null for inactive rows and for columns at or beyond the row's N.
        if (getN(row) != null && col < getN(row).intValue())
            return new Integer(m_arrPolys[row * 7 + col].getIntegerValue());
        else
            return null;
    }
    /**
     * Set Poly
     * @param row
     * @param col
     * @param objValue   polynomial code
     */
    public void setPoly(int row, int col, Integer objValue)
    {
        try
        {
            // An OutOfRangeException from setValue is swallowed, and the slot keeps its old value.
            m_arrPolys[row * 7 + col].setValue(objValue.intValue());
        }
        catch (OutOfRangeException e) {}
    }

    public boolean isDecimalMode()
    {
        return "decimal".equals(m_DecimalOctal.getValue());
    }

    /**
     *  returns the estimated throughput
     */
    public double getThroughput()
    {
        // Hybrid divides the clock by a column count. It computes log2cc as
        // getConstraintLength()-1-ceil(log2 ACS) using Math directly, so ACS=1 counts as 0 here.
        // Example: L=7, ACS=1 gives log2cc=5 and clock/32, while L=5, ACS=1 gives log2cc=3 and
        // divisor 10. Parallel returns the clock speed.
        if ("hybrid".equals(m_Architecture.getValue()))
        {
            double log2cc = getConstraintLength() - 1 - Math.ceil(Math.log(m_ACS.getIntegerValue()) / Math.log(2) );
            double divisor;
            if (log2cc > 3.0)
            {
                divisor = Math.pow(2.0, log2cc);
            }
            else
            {
                divisor = 10.0;
            }
            return m_ClockSpeed.getDoubleValue() / divisor;
        }
        return m_ClockSpeed.getDoubleValue();
    }

    /*
        Compute the latency in clock cycles
     */
    public double getLatency()
    {
        if ("hybrid".equals(m_Architecture.getValue()))
        {
            int log2cc;
            double A, B, C;
            // Unlike getThroughput, this uses the helper log2, so ACS=1 counts as 1.
            log2cc = getConstraintLength() - 2 - log2(m_ACS.getIntegerValue());
            if (log2cc == 3)
                A = 3.0;
            else
                A = Math.pow(2.0, log2cc);
            // Example: L=7, ACS=1, traceback 64 gives log2cc=3 and A=3. With vlog width 7,
            // C=15/3=5, so B=max(8, 2^3)=8, and the latency is 4×15+14=74. Parallel with the same
            // traceback gives 4×7+18=46.
            C = (getVlogWide() + 8.0) / log2cc;
            B = Math.max(8.0, Math.pow(2.0, log2((int)C)));
            return (A+1.0)*(getVlogWide()+B)+14.0;
        }
        return 4 * getVlogWide() + 18;
    }

    /**
     * Get a list of all messages associated with this module.
     */
    public List getMessages()
    {
        // Always an empty list.
        return new ArrayList();
    }

    /**
     * Test method
     */
    public static void main(String[] args)
    {
    }
}
