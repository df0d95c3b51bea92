/*
 * Test-data tab with two titled panels placed side by side: three simulation settings on the left
 * and two puncturing patterns on the right. Each panel is a two-column grid of label/text-field
 * rows. The constructor only builds the layout; the fields stay unbound until setIPTBModel
 * attaches each one to a named model entry.
 */
package altera.ipbu.viterbi.pages;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ViterbiPageFour extends JPanel {
    private MVCTextField m_BitsField = new MVCTextField(10);
    private MVCTextField m_NoiseField = new MVCTextField(10);
    private MVCTextField m_BlocksField = new MVCTextField(10);
    private MVCTextField m_PuncAField = new MVCTextField(10);
    private MVCTextField m_PuncBField = new MVCTextField(10);


    public ViterbiPageFour(){
        addComponents();
    }

    private void addComponents(){
        // X_AXIS places the Settings panel and the Puncturing panel next to each other, in the
        // order they are added.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        JPanel objSettingsPanel = new JPanel();
        objSettingsPanel.setBorder(BorderFactory.createTitledBorder("Settings"));
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints labelgbc = new GridBagConstraints();
        GridBagConstraints combogbc = new GridBagConstraints();
        labelgbc.weighty = 1.0;
        labelgbc.weightx = 1.0;
        // RELATIVE puts each label in the next-to-last cell of its row, and the field's REMAINDER
        // ends that row, so every label/field pair forms one grid row.
        labelgbc.gridwidth = GridBagConstraints.RELATIVE;
        labelgbc.anchor = GridBagConstraints.WEST;
        labelgbc.fill = GridBagConstraints.HORIZONTAL;
        // The label gets the wider left inset and the field the wider right inset, so each pair
        // sits 10 px in from the panel edges with 9 px between the two.
        labelgbc.insets = new Insets(3,10,3,6);
        combogbc.weighty = 1.0;
        combogbc.weightx = 1.0;
        combogbc.gridwidth = GridBagConstraints.REMAINDER;
        combogbc.fill = GridBagConstraints.HORIZONTAL;
        combogbc.insets = new Insets(3,6,3,10);
        objSettingsPanel.setLayout(gbl);
        objSettingsPanel.add(setConstraints(new JLabel("No of bits per block"), gbl, labelgbc));
        objSettingsPanel.add(setConstraints(m_BitsField, gbl, combogbc));
        objSettingsPanel.add(setConstraints(new JLabel("Signal to Noise ratio (dB)"), gbl, labelgbc));
        objSettingsPanel.add(setConstraints(m_NoiseField, gbl, combogbc));
        objSettingsPanel.add(setConstraints(new JLabel("No of blocks"), gbl, labelgbc));
        objSettingsPanel.add(setConstraints(m_BlocksField, gbl, combogbc));
        add(objSettingsPanel);

        JPanel objPuncPanel = new JPanel();
        // The second panel needs its own GridBagLayout, but it reuses the same constraint objects;
        // this is allowed because GridBagLayout.setConstraints stores a copy of the constraints.
        gbl = new GridBagLayout();
        objPuncPanel.setBorder(BorderFactory.createTitledBorder("Puncturing Patterns"));
        objPuncPanel.setLayout(gbl);
        objPuncPanel.add(setConstraints(new JLabel("Pattern A"), gbl, labelgbc));
        objPuncPanel.add(setConstraints(m_PuncAField, gbl, combogbc));
        objPuncPanel.add(setConstraints(new JLabel("Pattern B"), gbl, labelgbc));
        objPuncPanel.add(setConstraints(m_PuncBField, gbl, combogbc));
        add(objPuncPanel);        
    }

    /**
     * Registers the constraints with the layout before the component is added and returns the
     * component, so the call can sit directly inside add().
     */
    private JComponent setConstraints(JComponent objComponent, GridBagLayout gbl, GridBagConstraints gbc){
        gbl.setConstraints(objComponent, gbc);
        return objComponent;
    }

    /**
     * Binds each field to one model key: three settings keys and two puncturing keys. The page
     * shows nothing from the model until this is called.
     */
    public void setIPTBModel(ModelBaseClass model){
        m_BitsField.setModelAndWatch(model, "BLOCK_SIZE");
        m_BlocksField.setModelAndWatch(model, "NUM_BLOCKS");
        m_NoiseField.setModelAndWatch(model, "NOISE_RATIO");

        m_PuncAField.setModelAndWatch(model, "punc_a");
        m_PuncBField.setModelAndWatch(model, "punc_b");
    }
}
