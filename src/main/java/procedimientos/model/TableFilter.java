/*
 * Contract for a table row filter: a caller sets the criterion with setFilter, calls compile to
 * prepare it, and then asks accept about each object to decide whether it stays visible.
 */
package procedimientos.model;

/**
 * This interface provides a mechanism for adding modular filtering
 * functionality to a table.
 */
public interface TableFilter
{
    public void setFilter(Object obj);
    /**
     * Applies the filter's criteria to the passed-in object to determine
     * if it passes the filter (i.e. if it should be accepted into the list
     * of visible items).
     * 
     * @param obj The object to be tested
     * @return true if the object passes the filter (should be accepted),
     *         false if it should be excluded
     */
    public boolean accept(Object obj);

    /**
     * Prepares the filter before it is applied.
     */
    public void compile();
    
    public boolean isFiltering();
}
