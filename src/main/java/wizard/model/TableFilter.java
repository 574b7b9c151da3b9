/*
 * Contract for value filters: set criteria, compile them, then test values.
 */
package wizard.model;

public interface TableFilter {
    public void setFilter(Object filter);

    public boolean accept(Object value);

    public void compile();

    public boolean isFiltering();    
}
