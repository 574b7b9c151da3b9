/*
 * Copies a ModeloTabla grid into an Excel sheet at a fixed file path and then shows a completion
 * dialog. Column names go in row 0, and model row j goes in sheet row j+1. A failed cell write is
 * printed and skipped, so the rest of the sheet is still written.
 */
package wizard.controller;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import wizard.model.ModeloTabla;

public class ImportadorExcel implements ImportadorAbstracto {

	@Override
	public void importar(AbstractTableModel modelo) throws IOException {
		ModeloTabla modeloTabla=(ModeloTabla)modelo;

		WritableWorkbook wb;
		try {
			wb = Workbook.createWorkbook(new File("c:/datos.xls"));
			WritableSheet s = wb.createSheet("Datos",0);

		   for(int i=0;i<modeloTabla.getColumnCount();i++){
				try {
					Label label =new Label(i, 0, modeloTabla.getColumnNames()[i]);

					s.addCell(label);

				} catch (WriteException ex) {
					System.out.println(ex.getMessage());
				}

			}

			 for(int j=0;j<modeloTabla.getRowCount();j++){
				for(int i=0;i<modeloTabla.getColumnCount();i++){
					try {
						// A null cell is replaced by the text "Null" in the model itself before it
						// is written, so the grid shows it afterwards too. Values are written as
						// they are, without the decimal-point replacement that ExportadorExcel
						// applies.
						if (modeloTabla.getRow(j).get(i)==null){

							modeloTabla.setValueAt("Null", j, i);
						}
						Label label =new Label(i, j+1, modeloTabla.getRow(j).get(i).toString());
						s.addCell(label);

					} catch (WriteException ex) {
						System.out.println(ex.getMessage());
					}

				}

			}

			wb.write();
			wb.close();
			JOptionPane.showMessageDialog(null, "Exportacion realizada con exito", "Atencion", JOptionPane.INFORMATION_MESSAGE);

		} catch (WriteException ex) {

		System.err.println(ex.getMessage());
		}

	}

}
