package procedimientos.model;

import java.beans.PropertyChangeListener;

/** <code>FilterCellEditor</code> 
 * Interfaz que define metodos para configurarla en un cuadro de busqieda.
 */
public interface FilterCellEditor {
    /**
     * @param valor Cualquier valor.
     */
    public void setValue(Object valor);
    /**
     * @return cualquier representacion.
     */
    public Object getValue();
    /**
     * @return nombre de la propiedad.
     */
    public String getFilterChangePropertyName();
    /**
     * @param propertyName nombre de la propiedad y un ema aditado.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
    /**
     * @param propertyName nombre de la propiedad y un ema aditado.
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
