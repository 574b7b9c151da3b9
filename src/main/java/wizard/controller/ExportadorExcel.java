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

/**
 * Estrategia para exportacion de datos en formato excel.
 *
 * TODO: Aun hay que manejar las excepciones, para que esta funcion sea efectiva.
 * Actualmente, maneja errores simples.
 */
public class ExportadorExcel implements ExportadorAbstracto {

	/**
	 * Generan un archivo excel con los contenidos del modelo definido como parametro.
	 */
	@Override
	public void exportar(AbstractTableModel modelo, File file) throws IOException {
        // Asociando el modelo para acceder a sus valores.
		ModeloTabla modeloTabla=(ModeloTabla)modelo;

		WritableWorkbook wb;
		try {
			// Creating the workbook replaces any existing file at this path.
			wb = Workbook.createWorkbook(file);

			WritableSheet s = wb.createSheet("Datos",0);
			//Escribe los encabezados
		   for(int i=0;i<modeloTabla.getColumnCount();i++){
				try {
					// Row 0 holds the column headers, so data rows start at row 1.
					Label label =new Label(i, 0, modeloTabla.getColumnNames()[i]);

					s.addCell(label);

				} catch (WriteException ex) {
					System.out.println(ex.getMessage());
				}

			}

		   //Escribe los datos de cada celda del Modelo
			 for(int j=0;j<modeloTabla.getRowCount();j++){
				for(int i=0;i<modeloTabla.getColumnCount();i++){
					try {
						// An empty (null) cell is written, and left in the model, as "Null".
						if (modeloTabla.getRow(j).get(i)==null){

							modeloTabla.setValueAt("Null", j, i);
						}
						String valor = modeloTabla.getRow(j).get(i).toString();
						// Every dot becomes a comma, so 1234.5 is written as 1234,5; the value is
						// always stored as a text label, never as a number.
						valor = valor.replace('.', ',');
						Label label =new Label(i, j+1, valor );
						s.addCell(label);

					} catch (WriteException ex) {
						System.out.println(ex.getMessage());
					}

				}

			}


			// The workbook is written and closed only if no WriteException escapes, and the
			// success dialog appears only after that.
			wb.write();
			wb.close();
			JOptionPane.showMessageDialog(null, "Exportacion realizada con exito", "Atencion", JOptionPane.INFORMATION_MESSAGE);

		} catch (WriteException ex) {

		System.err.println(ex.getMessage());
		}

	}

}
