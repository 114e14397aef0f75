/*
 * Tax factor types that Jackson writes as their capitalized text, such as "Tasa".
 */
package mx.com.evnolin.conector.model.catalogs;

import com.fasterxml.jackson.annotation.JsonValue;

public enum TipoFactor {

	TASA("Tasa"), CUOTA("Cuota"), EXENTO("Exento");

	private String value;

	private TipoFactor(String text) {
		this.value = text;
	}

	@JsonValue
	public String getValue() {
		return value;
	}

}
