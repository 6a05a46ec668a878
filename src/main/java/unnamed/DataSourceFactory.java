/*
 * Declares one method that supplies a DataSource to callers.
 */
package unnamed;

public interface DataSourceFactory {
    DataSource createDataSource();
}
