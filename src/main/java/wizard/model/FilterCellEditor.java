/*
 * Contract for a cell editor with a settable value that notifies property-change listeners under
 * the filter property name it reports.
 */
package wizard.model;

import java.beans.PropertyChangeListener;

public interface FilterCellEditor {
  public void setValue(Object o);
  public Object getValue();
  public String getFilterChangePropertyName();
  public void addPropertyChangeListener(String string, PropertyChangeListener propertyChangeListener);
  public void removePropertyChangeListener(String string, PropertyChangeListener propertyChangeListener);
}
