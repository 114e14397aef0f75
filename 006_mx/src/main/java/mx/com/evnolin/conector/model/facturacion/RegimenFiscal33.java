/*
 * Catalogue of tax regime codes, each pairing a three-digit code with a Spanish description.
 * Jackson writes a constant as its code, toString gives the description, and fromCode maps a code
 * string back to a constant by linear scan.
 */
package mx.com.evnolin.conector.model.facturacion;

import com.fasterxml.jackson.annotation.JsonValue;

public enum RegimenFiscal33 {

    GENERAL_LEY("601", "General de Ley Personas Morales"),
    PERSONAS_MORALES("603", "Personas Morales con Fines no Lucrativos"),
    SUELDOS_SALARIOS("605", "Sueldos y Salarios e Ingresos Asimilados a Salarios"),
    ARRENDAMIENTO("606", "Arrendamiento"),
    REGIMEN_ENAJENACION("607", "Régimen de Enajenación o Adquisición de Bienes"),
    DEMAS_INGRESOS("608", "Demás ingresos"),
    CONSOLIDACION("609", "Consolidación"),
    RESIDENTES_EXTRANJERO("610", "Residentes en el Extranjero sin Establecimiento Permanente en México"),
    INGRESOS_DIVIDENDOS("611", "Ingresos por Dividendos (socios y accionistas)"),
    PERSONAS_FISICAS_EMPRESARIALES("612", "Personas Físicas con Actividades Empresariales y Profesionales"),
    INGRESOS_INTERES("614", "Ingresos por intereses"),
    INGRESOS_PREMIOS("615", "Régimen de los ingresos por obtención de premios"),
    SIN_OBLIGACION("616", "Sin obligaciones fiscales"),
    SOCIEDADES_COOPERATIVAS("620", "Sociedades Cooperativas de Producción que optan por diferir sus ingresos"),
    INCORPORACION_FISCAL("621", "Incorporación Fiscal"),
    ACTIVIDADES_AGRICOLAS_GANADERAS("622", "Actividades Agrícolas, Ganaderas, Silvícolas y Pesqueras"),
    OPCIONAL_SOCIEDADES("623", "Opcional para Grupos de Sociedades"),
    COORDINADOS("624", "Coordinados"),
    HIDROCARBUROS("628", "Hidrocarburos"),
    PREFERENTES_EMPRESAS_MULTINACIONALES("629", "De los Regímenes Fiscales Preferentes y de las Empresas Multinacionales"),
    ENAJENACION_BOLSA_VALORES("630", "Enajenación de acciones en bolsa de valores");

    /**
     * Matched by exact String equality in fromCode, so "0601" or " 601" finds nothing.
     */
    private String code;
    private String description;

    RegimenFiscal33(String code, String description){
        this.code = code;
        this.description = description;
    }

    /**
     * Serialization emits this code, e.g. GENERAL_LEY becomes "601", not the constant name or the
     * description.
     */
    @JsonValue
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the description, so a constant shown in text or a list appears as its label rather
     * than its name.
     */
    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Returns null when no constant has the given code, and also for a null argument, since equals
     * on a non-null code is then false; callers must check the result.
     */
    public static RegimenFiscal33 fromCode(String code) {
        for (RegimenFiscal33 regimen : RegimenFiscal33.values()) {
            if (regimen.getCode().equals(code)) {
                return regimen;
            }
        }
        return null;
    }
}
