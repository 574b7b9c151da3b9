package wizard.view.panel;

import com.toedter.calendar.WJDateChooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import wizard.model.Entidad;
import wizard.view.Table;

public class PanelEditorMultiple extends PanelEdicion{
    //atributos
    private JComponent[] banderas;
    private JComponent[] factores;
    //constructor
    public PanelEditorMultiple(Entidad entidad, HashMap metadatos) {
        this.entidad=entidad;
        this.metadatos=metadatos;
	//inicializar
        setName(entidad.getNombre());
	setLayout(new BorderLayout());
	//verificar campos en la entidad []multiples que redefine el programador
	try{
            // If MULTIPLES is missing, get returns null and toString throws, so multiples keeps
            // its earlier value; populate and refrescarEntidad then fail on a null multiples
            // unless it was set elsewhere.
            // Names are split on bare commas, so "a, b" yields " b" with a leading space, which
            // then fails to match the attribute name.
            multiples = metadatos.get("MULTIPLES").toString().split(",");
        }catch(Exception ex){
            // sin multiples definidos
        }
    }//FIN constructor

    @Override
    public void crearPanelAtributos() {
	//Configurar campos
	altoPanel=populate(panel) * 22;
	this.add(panel, BorderLayout.NORTH);
    }

    @Override
    public int populate(JPanel panelDestino) {
        int k=0;
	// campos, banderas and factores are all sized from multiples so index i refers to the same
	// attribute in all three; addEntry writes banderas[i], so banderas must exist before the first
	// addEntry.
	campos =new JComponent[multiples.length];
        banderas =new JComponent[multiples.length];
        factores =new JComponent[multiples.length];
	for (int i = 0; i<multiples.length; i++) { //recorremos el array
            factores[i] = null;
            int type = Integer.parseInt(entidad.getTipoAtributo(multiples[i]));
            int ancho = getAnchoCampo(type);
            //Hacer label
            String rotulo = multiples[i];
	    //Si es fecha se prepara un WJDateChooser
            if (type == Types.DATE) {
                campos[i] = new WJDateChooser(new Date(), "dd/MM/yyyy");
            } else {
                campos[i] = new JTextField(ancho);
            }
            //Si es numerico se agrega el factor
            if (type == Types.NUMERIC) {
                factores[i] = new JTextField(80);
                factores[i].setBounds(280, 1, 80, 18);
                ((JTextComponent) factores[i]).setText("1.00");
            }
            //capturar eventos de foco
            campos[i].setName(multiples[i]);
            campos[i].addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {
                    ejecutarFocusGained(evt);
                }
                @Override
                public void focusLost(FocusEvent evt) {
                    ejecutarFocusLost(evt);
                }
            });
            // Rows go into the panel field, not the panelDestino parameter, so the argument passed to
            // populate has no effect.
            addEntry(panel, rotulo, campos[i], factores[i], ancho, i);
	    // k always ends equal to multiples.length.
	    k++;
        }
        return k;
    }

    private void addEntry(JPanel panel, String text, JComponent component, JComponent factor, int ancho, int i) {
        JPanel linea = new JPanel(new MigLayout());
        JLabel label = new JLabel(text + ": ", null, JLabel.LEFT);
        JCheckBox checkbox = new JCheckBox(" ", false);
        // The checkbox is named after the attribute so its flag can be matched back to the
        // attribute name.
        checkbox.setName(text);//<<< propiedad para identificarlo luego
        // Field and factor start disabled; only ticking the checkbox enables them, and unticking
        // disables them again.
        component.setEnabled(false);
        checkbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkAceptarActionPerformed(evt, component, checkbox, factor);
            }

	    private void chkAceptarActionPerformed(ActionEvent evt, JComponent component, JCheckBox checkbox, JComponent factor) {
                if (checkbox.isSelected()) {
                    component.setEnabled(true);
                    if(factor!=null)factor.setEnabled(true);
                } else {
                    component.setEnabled(false);
                    if(factor!=null)factor.setEnabled(false);
                }
            }
        });
        banderas[i] = checkbox;
        label.setBounds(1, 1, 100, 18);
        component.setBounds(110, 1, ancho, 18);
        // The checkbox sits 15 pixels past the field's right edge, e.g. 80 wide gives x=205.
        checkbox.setBounds(125+ancho, 1, 30, 18);
        linea.add(label,"id ext, external");
        linea.add(component,"id ext, external");
        linea.add(checkbox,"id ext, external");
        //factor
        if(factor!=null) {
            factor.setEnabled(false);
            linea.add(factor,"id ext, external");
        }
        panel.add(linea);
    }

    //Devuelve las banderas de los multiples activados o no
    public JComponent[] getBanderas() {
        return banderas;
    }
    //Devuelve los coeficientes factores
    public JComponent[] getFactores() {
        return factores;
    }
    // <editor-fold defaultstate="collapsed" desc="/ Conjunto de rutinas para posicionar los campos ingresados por el usuario / //">
    //calcular tamaño del jtextfield
    private int getAnchoCampo(int type) {
        int ancho = 0;
        switch (type) {
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.NUMERIC: //entero y/o decimales
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                ancho =80;
                break;
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
                ancho = 300;
                break;
            case Types.DATE: //fecha
                ancho = 100;
                break;
            // Unlisted types get the numeric width of 80.
            default:
                ancho = 80;
                break;
        }
        return ancho;
    }
    //</editor-fold>
    // <editor-fold defaultstate="collapsed" desc="/ Conjunto de metodos para gestionar la entreda y salida de datos desde el formulario / //">
    // asigna los datos de la entidad a los campos manualmente
    @Override
    public void refrescarEntidad() {
        for (int i = 0; i < multiples.length; i++) {
            // Type is looked up here by column number, while populate uses the name; both must
            // resolve to the same attribute or the cast below fails.
            int col = entidad.getNroAtributo(multiples[i]);
            int type = Integer.parseInt(entidad.getTipoAtributo(col));
            if (type==Types.DATE) {
                ((WJDateChooser) campos[i]).setJDateChooser(this, entidad, multiples[i]);
            } else {
                ((JTextComponent) campos[i]).setText(entidad.getValorAtributo(multiples[i]));
            }
        }
    }
    //</editor-fold>
    @Override
    public Table getTabla() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Table getTblBase() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JToolBar getToolBar() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}//FIN class
