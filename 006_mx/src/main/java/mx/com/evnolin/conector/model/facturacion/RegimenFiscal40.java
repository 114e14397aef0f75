/*
 * Catalogue of tax regime codes with Spanish descriptions, like RegimenFiscal33 but adding 625 and
 * 626 and dropping 609, 628, 629 and 630. Jackson writes each constant as its code, and fromCode
 * reverses that mapping.
 */
package mx.com.evnolin.conector.model.facturacion;

import com.fasterxml.jackson.annotation.JsonValue;

public enum RegimenFiscal40 {

    GENERAL_LEY("601", "General de Ley Personas Morales"),
    PERSONAS_MORALES("603", "Personas Morales con Fines no Lucrativos"),
    SUELDOS_SALARIOS("605", "Sueldos y Salarios e Ingresos Asimilados a Salarios"),
    ARRENDAMIENTO("606", "Arrendamiento"),
    ENAJENACION_BIENES("607", "Régimen de Enajenación o Adquisición de Bienes"),
    DEMAS_INGRESOS("608", "Demás ingresos"),
    RESIDENTES_EXTRANJERO("610", "Residentes en el Extranjero sin Establecimiento Permanente en México"),
    INGRESOS_DIVIDENDOS("611", "Ingresos por Dividendos (socios y accionistas)"),
    PERSONAS_FISICAS_EMPRESARIALES("612", "Personas Físicas con Actividades Empresariales y Profesionales"),
    INGRESOS_INTERES("614", "Ingresos por intereses"),
    INGRESOS_OBTENCION_PREMIOS("615", "Régimen de los ingresos por obtención de premios"),
    SIN_OBLIGACION("616", "Sin obligaciones fiscales"),
    SOCIEDADES_COOPERATIVAS("620", "Sociedades Cooperativas de Producción que optan por diferir sus ingresos"),
    INCORPORACION_FISCAL("621", "Incorporación Fiscal"),
    ACTIVIDADES_AGRICOLAS_GANADERAS("622", "Actividades Agrícolas, Ganaderas, Silvícolas y Pesqueras"),
    OPCIONAL_SOCIEDADES("623", "Opcional para Grupos de Sociedades"),
    COORDINADOS("624", "Coordinados"),
    REGIMEN_ACTIVIDADES_EMPRESARIALES("625", "Régimen de las Actividades Empresariales con ingresos a través de Plataformas Tecnológicas"),
    REGIMEN_SIMPLIFICADO_CONFIANZA("626", "Régimen Simplificado de Confianza");

    /**
     * Unique across constants, which lets fromCode treat the first match as the only one.
     */
    private String code;
    private String description;

    RegimenFiscal40(String code, String description){
        this.code = code;
        this.description = description;
    }

    /**
     * Serialized value, e.g. REGIMEN_SIMPLIFICADO_CONFIANZA is written as "626".
     */
    @JsonValue
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Gives the description, so UI lists or string concatenation show the label, not the constant
     * name.
     */
    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Linear scan over all constants; yields null for an unknown code such as "609", which exists
     * only in RegimenFiscal33, and for a null argument.
     */
    public static RegimenFiscal40 fromCode(String code) {
        for (RegimenFiscal40 rf : RegimenFiscal40.values()) {
            if (rf.getCode().equals(code)) {
                return rf;
            }
        }
        return null;
    }
}
