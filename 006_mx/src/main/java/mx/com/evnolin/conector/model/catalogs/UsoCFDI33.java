/*
 * Catalog of invoice usage codes, each a code such as G01 or D10 with a Spanish description.
 * Jackson writes the code through @JsonValue, fromCode maps a code back to a constant, and
 * toString shows the description. The catch-all is P01.
 */
package mx.com.evnolin.conector.model.catalogs;

import com.fasterxml.jackson.annotation.JsonValue;

public enum UsoCFDI33 {

	ADQUISICION_MERCANCIAS ("G01", "Adquisición de mercancias"),
	DEVOLUCIONES_DESCUENTOS_BONIFICACIONES ("G02", "Devoluciones, descuentos o bonificaciones"),
	GASTOS("G03", "Gastos en general"),
	CONSTRUCCIONES("I01", "Construcciones"),
	MOBILIARIO("I02", "Mobilario y equipo de oficina por inversiones"),
	EQUIPO_TRANSPORTE("I03", "Equipo de transporte"),
	EQUIPO_COMPUTO("I04", "Equipo de computo y accesorios"),
	DADOS_MOLDES("I05", "Dados, troqueles, moldes, matrices y herramental"),
	TELEFONICAS("I06", "Comunicaciones telefónicas"),
	SATELITALES("I07", "Comunicaciones satelitales"),
	OTRA_MAQUINARIA("I08", "Otra maquinaria y equipo"),
	HONORARIOS_MEDICOS("D01", "Honorarios médicos, dentales y gastos hospitalarios."),
	GASTOS_INCAPACIDAD("D02", "Gastos médicos por incapacidad o discapacidad"),
	GASTOS_FUNERALES("D03", "Gastos funerales."),
	DONATIVOS("D04", "Donativos."),
	CREDITOS_HIPOTECARIOS("D05", "Intereses reales efectivamente pagados por créditos hipotecarios (casa habitación)."),
	APORTACIONES_SAR("D06", "Aportaciones voluntarias al SAR."),
	PRIMAS_SEGUROS_MEDICOS("D07", "Primas por seguros de gastos médicos."),
	GASTOS_TRANSPORTE_ESCOLRAR("D08", "Gastos de transportación escolar obligatoria."),
	DEPOSITOS_AHORRO_PRIMAS("D09", "Depósitos en cuentas para el ahorro, primas que tengan como base planes de pensiones."),
	SERVICIOS_EDUCATIVOS("D10", "Pagos por servicios educativos (colegiaturas)"),
	POR_DEFINIR("P01", "Por definir");

	private String code;

	private String description;

	private UsoCFDI33(String code, String description) {
		this.code = code;
		this.description = description;
	}

	@JsonValue
	public String getCode() {
		return code;
	}

	/**
	 * The constant is shared across the whole JVM. Changing it affects every reference and what
	 * fromCode matches.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * This is also shared state, and it changes what toString shows everywhere.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Searches in declaration order and compares against the current code field. Returns null when
	 * nothing matches or the code is null.
	 */
	public static UsoCFDI33 fromCode(String code) {
		for(UsoCFDI33 uso : UsoCFDI33.values()) {
			if(uso.code.equals(code)) {
				return uso;
			}
		}
		return null;
	}

	/**
	 * Lists of these constants display the description.
	 */
	@Override
	public String toString() {
		return getDescription();
	}

}
