// The Code Sets page's widgets write to the model and show the model's changes.
package altera.ipbu.viterbi.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.viterbi.NTableModel;

import java.util.Vector;

import javax.swing.JTable;

import org.junit.Test;

public class ViterbiPageThreeTest
{
	@Test
	public void theCodeSetsComboSetsNcodesAndShowsItsChanges() throws Exception
	{
		ViterbiModel objModel = TestHost.newModel();
		ViterbiPageThree objPage = new ViterbiPageThree();
		// The page must be bound to the model before its widgets are looked up and used.
		objPage.setIPTBModel(objModel);

		MVCCombo objCombo = (MVCCombo)TestHost.find(objPage, MVCCombo.class).get(0);
		assertEquals(8, objCombo.getItemCount());
		// Selecting the Integer 3 must store the string "3" in NCODES.
		objCombo.setSelectedItem(Integer.valueOf(3));
		assertEquals("3", objModel.getPrivate("NCODES").getValue());

		JTable objNTable = null;
		Vector vecTables = TestHost.find(objPage, JTable.class);
		// Keeps the table whose model is an NTableModel, the last one if there are several; rows 0
		// to 2 must then show 2, and row 3 must be empty.
		for (int i = 0; i < vecTables.size(); i++)
			if (((JTable)vecTables.get(i)).getModel() instanceof NTableModel)
				objNTable = (JTable)vecTables.get(i);
		for (int i = 0; i < 3; i++)
			assertEquals(Integer.valueOf(2), objNTable.getValueAt(i, 0));
		assertNull(objNTable.getValueAt(3, 0));

		// This checks the other direction: a change made to the model must reach both the combo
		// and a fifth table row.
		objModel.getPrivate("NCODES").setValue("5");
		assertEquals("5", objCombo.getSelectedItem().toString());
		assertNotNull(objNTable.getValueAt(4, 0));
	}
}
