/*
 * Builds a Swing panel that shows a Viterbi core's settings in two titled boxes side by side: a
 * "Parameters" grid on the left and a "Throughput Calculator" grid on the right. The constructor
 * only lays out the widgets. A caller must then call setIPTBModel to hand every widget the same
 * model, each with its own key string. Until that call, no widget here has a model.
 */
package altera.ipbu.viterbi.pages;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ViterbiPageTwo  extends JPanel {

    /**
     * The five parameter widgets appear in the left box in the order they are declared here.
     */
    private MVCTextField m_constraintText = new MVCTextField();
    private MVCCombo			m_aCSCombo = new MVCCombo();
    private MVCTextField m_tracebackText = new MVCTextField();
    private MVCCombo			m_softbitsCombo = new MVCCombo();
    private MVCTextField m_bmgText = new MVCTextField();

    /**
     * The four calculator fields are built with the argument 5, unlike the parameter widgets.
     */
    private MVCTextField m_ClockSpeedText = new MVCTextField( 5 );
    private MVCTextField m_ThroughputText = new MVCTextField( 5 );
    private MVCTextField m_LatencyCyclesText = new MVCTextField( 5 );
    private MVCTextField m_LatencyMicrosText = new MVCTextField( 5 );

    public ViterbiPageTwo() {
	   addComponents();
    }

    /**
     * All nine widgets share objModel. The parameter keys are uppercase and the calculator keys
     * are lowercase, so a key must match the model's spelling exactly.
     */
    public void setIPTBModel( ModelBaseClass objModel ) {
        m_constraintText.setModelAndWatch( objModel, "CONSTRAINT" );
	   m_aCSCombo.setModelAndWatch ( objModel, "ACS_UNITS" );
	   m_tracebackText.setModelAndWatch ( objModel, "TRACEBACK" );
	   m_softbitsCombo.setModelAndWatch ( objModel, "SOFTBITS" );
	   m_bmgText.setModelAndWatch ( objModel, "BMGWIDE" );

	   m_ClockSpeedText.setModelAndWatch( objModel, "clock_speed" );
	   m_ThroughputText.setModelAndWatch( objModel, "throughput" );
	   m_LatencyCyclesText.setModelAndWatch( objModel, "latency_cycles" );
	   m_LatencyMicrosText.setModelAndWatch( objModel, "latency_micros" );
    }

    private void addComponents() {
	// X_AXIS places the two boxes left to right, in the order they are added below.
	setLayout ( new BoxLayout ( this, BoxLayout.X_AXIS ) );
	JPanel objParamPanel = new JPanel();
	objParamPanel.setBorder(BorderFactory.createTitledBorder ( "Parameters" ) );
		// add parameter panel on the left
	GridBagLayout gbl = new GridBagLayout();
	// Labels use RELATIVE and fields use REMAINDER, so each label then field pair fills exactly
	// one row. Adding them out of this order would break the rows.
	GridBagConstraints labelgbc = new GridBagConstraints();
	GridBagConstraints combogbc = new GridBagConstraints();
	labelgbc.weighty = 1.0;
        labelgbc.weightx = 1.0;
        labelgbc.gridwidth = GridBagConstraints.RELATIVE;
        labelgbc.anchor = GridBagConstraints.WEST;
        labelgbc.fill = GridBagConstraints.HORIZONTAL;
        // Label insets of 10 left and 6 right, with field insets of 6 left and 10 right, give a 12
        // pixel gap between the columns and a 10 pixel margin at each box edge.
        labelgbc.insets = new Insets( 3, 10, 3, 6 );
	combogbc.weighty = 1.0;
        combogbc.weightx = 1.0;
        combogbc.gridwidth = GridBagConstraints.REMAINDER;
        combogbc.fill = GridBagConstraints.HORIZONTAL;
        combogbc.insets = new Insets( 3, 6, 3, 10 );
	objParamPanel.setLayout( gbl );
	objParamPanel.add ( setConstraints ( new JLabel ( "Maximum Constraint Length" ), gbl, labelgbc ) );
        objParamPanel.add ( setConstraints ( m_constraintText, gbl, combogbc ) );
        // The constraint length is shown but cannot be typed into.
        m_constraintText.setEditable ( false );
	objParamPanel.add ( setConstraints ( new JLabel ( "ACS Units" ), gbl, labelgbc ) );
	objParamPanel.add ( setConstraints ( m_aCSCombo, gbl, combogbc ) );
	objParamPanel.add ( setConstraints ( new JLabel ( "Traceback" ), gbl, labelgbc ) );
	objParamPanel.add ( setConstraints ( m_tracebackText, gbl, combogbc ) );
	objParamPanel.add ( setConstraints ( new JLabel ( "Softbits" ), gbl, labelgbc ) );
	objParamPanel.add ( setConstraints ( m_softbitsCombo, gbl, combogbc ) );
		objParamPanel.add ( setConstraints ( new JLabel ( "Bmgwide" ), gbl, labelgbc ) );
	objParamPanel.add ( setConstraints ( m_bmgText, gbl, combogbc ) );
        // The Bmgwide field is also display-only.
        m_bmgText.setEditable ( false );
		add(objParamPanel);

		// add throughput calculator panel on the right
		JPanel objCalcPanel = new JPanel();
		objCalcPanel.setBorder(BorderFactory.createTitledBorder ( "Throughput Calculator" ) );
		// The second box needs its own GridBagLayout. The label and field constraint objects are
		// reused, since GridBagLayout stores a copy of them for each component.
		gbl = new GridBagLayout();
		objCalcPanel.setLayout( gbl );
		objCalcPanel.add ( setConstraints ( new JLabel ( "Frequency (MHz):" ), gbl, labelgbc ) );
		objCalcPanel.add ( setConstraints ( m_ClockSpeedText, gbl, combogbc ));
		objCalcPanel.add ( setConstraints ( new JLabel ("Throughput (Mbit/s):"), gbl, labelgbc ) );
		objCalcPanel.add ( setConstraints ( m_ThroughputText, gbl, combogbc ));
                objCalcPanel.add ( setConstraints ( new JLabel ("Latency (cycles):"), gbl, labelgbc ) );
		objCalcPanel.add ( setConstraints ( m_LatencyCyclesText, gbl, combogbc ));
		objCalcPanel.add ( setConstraints ( new JLabel ("Latency (\u03BCs):"), gbl, labelgbc ) );
		objCalcPanel.add ( setConstraints ( m_LatencyMicrosText, gbl, combogbc ));
		add(objCalcPanel);

    }

    /**
     * Registers gbc for the component and returns the component, so registering and adding fit in
     * one call.
     */
    private JComponent setConstraints ( JComponent objComponent, GridBagLayout gbl, GridBagConstraints gbc ) {
	gbl.setConstraints( objComponent, gbc );
	return objComponent;
    }

}
