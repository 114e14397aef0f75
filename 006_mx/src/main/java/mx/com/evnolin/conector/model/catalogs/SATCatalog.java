/*
 * Contract for catalog entries that expose an id, a code and a description.
 */
package mx.com.evnolin.conector.model.catalogs;

public interface SATCatalog {

	public Integer getId();

	public String getCode();

	public String getDescription();

}
