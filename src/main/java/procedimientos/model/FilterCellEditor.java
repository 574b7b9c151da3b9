package procedimientos.model;

import java.beans.PropertyChangeListener;

/** <code>FilterCellEditor</code> 
 * Interfaz que define metodos para configurarla en un cuadro de busqieda.
 */
public interface FilterCellEditor {
    /**
     * @param param Cualquier valor.
     */
    public void setValue(Object param);
    /**
     * @return cualquier representacion.
     */
    public Object getValue();
    /**
     * @return nombre de la propiedad.
     */
    public String getFilterChangePropertyName();
    /**
     * @param param nombre de la propiedad y un ema aditado.
     */
    public void addPropertyChangeListener(String param, PropertyChangeListener myValues);
    /**
     * @param param nombre de la propiedad y un ema aditado.
     */
    public void removePropertyChangeListener(String param, PropertyChangeListener myValues);
}
