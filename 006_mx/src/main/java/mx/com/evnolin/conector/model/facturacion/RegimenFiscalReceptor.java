/*
 * Catalogue of receiver tax regimes in which each code also carries a moral flag and a fisica
 * flag. Jackson writes a constant as its code and fromCode maps a code back. getOrderedValues,
 * getForFisica and getForMoral all return arrays sorted by description through one shared
 * comparator, and the last two keep only the constants whose flag is set.
 */
package mx.com.evnolin.conector.model.facturacion;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public enum RegimenFiscalReceptor {

    /**
     * The flags are not exclusive: 610 and 626 set both, so they appear in both filtered arrays,
     * and every constant sets at least one.
     */
    GENERAL_LEY("601", "General de Ley Personas Morales", true, false),
    PERSONAS_MORALES("603", "Personas Morales con Fines no Lucrativos", true, false),
    SUELDOS_SALARIOS("605", "Sueldos y Salarios e Ingresos Asimilados a Salarios", false, true),
    ARRENDAMIENTO("606", "Arrendamiento", false, true),
    ENAJENACION_BIENES("607", "Régimen de Enajenación o Adquisición de Bienes", false, true),
    DEMAS_INGRESOS("608", "Demás ingresos", false, true),
    RESIDENTES_EXTRANJERO("610", "Residentes en el Extranjero sin Establecimiento Permanente en México", true, true),
    INGRESOS_DIVIDENDOS("611", "Ingresos por Dividendos (socios y accionistas)", false, true),
    PERSONAS_FISICAS_EMPRESARIALES("612", "Personas Físicas con Actividades Empresariales y Profesionales", false, true),
    INGRESOS_INTERES("614", "Ingresos por intereses", false, true),
    INGRESOS_OBTENCION_PREMIOS("615", "Régimen de los ingresos por obtención de premios", false, true),
    SIN_OBLIGACION("616", "Sin obligaciones fiscales", false, true),
    SOCIEDADES_COOPERATIVAS("620", "Sociedades Cooperativas de Producción que optan por diferir sus ingresos", true, false),
    INCORPORACION_FISCAL("621", "Incorporación Fiscal", false, true),
    ACTIVIDADES_AGRICOLAS_GANADERAS("622", "Actividades Agrícolas, Ganaderas, Silvícolas y Pesqueras", true, false),
    OPCIONAL_SOCIEDADES("623", "Opcional para Grupos de Sociedades", true, false),
    COORDINADOS("624", "Coordinados", true, false),
    REGIMEN_ACTIVIDADES_EMPRESARIALES("625", "Régimen de las Actividades Empresariales con ingresos a través de Plataformas Tecnológicas", false, true),
    REGIMEN_SIMPLIFICADO_CONFIANZA("626", "Régimen Simplificado de Confianza", true, true);

    private final String code;
    private final String description;
    private final boolean moral;
    private final boolean fisica;

    RegimenFiscalReceptor(String code, String description, boolean moral, boolean fisica){
        this.code = code;
        this.description = description;
        this.moral = moral;
        this.fisica = fisica;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMoral() {
        return moral;
    }

    public boolean isFisica() {
        return fisica;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public static RegimenFiscalReceptor fromCode(String code) {
        for (RegimenFiscalReceptor regimen : RegimenFiscalReceptor.values()) {
            if (regimen.getCode().equals(code)) {
                return regimen;
            }
        }
        return null;
    }

    /**
     * Holds no state, so the single instance created in the static block serves every sorting
     * call.
     */
    private static final RegimenFiscalReceptorComparator comparator;

    static {
        comparator = new RegimenFiscalReceptorComparator();
    }

    /**
     * Sorts the passed array in place and returns that same array. Each caller passes a fresh
     * array, since values() returns a new copy per call, so the declared order of the constants is
     * never changed.
     */
    private static RegimenFiscalReceptor[] ordered(RegimenFiscalReceptor[] result) {
        Arrays.sort(result, comparator);
        return result;
    }

    /**
     * Alphabetical by description, so 622 ("Actividades Agrícolas...") comes first instead of 601.
     */
    public static RegimenFiscalReceptor[] getOrderedValues() {
        RegimenFiscalReceptor[] result = values();
        return ordered(result);
    }

    /**
     * Keeps the constants whose fisica flag is true, e.g. 605 and 626 but not 601, then sorts them
     * by description.
     */
    public static RegimenFiscalReceptor[] getForFisica() {
        List<RegimenFiscalReceptor> result = new ArrayList<>();

        for (RegimenFiscalReceptor regimen : RegimenFiscalReceptor.values()) {
            if (regimen.isFisica()) {
                result.add(regimen);
            }
        }
        return ordered(result.toArray(new RegimenFiscalReceptor[0]));
    }

    /**
     * Counterpart of getForFisica that uses the moral flag, yielding eight constants: 601, 603,
     * 610, 620, 622, 623, 624 and 626.
     */
    public static RegimenFiscalReceptor[] getForMoral() {
        List<RegimenFiscalReceptor> result = new ArrayList<>();

        for (RegimenFiscalReceptor regimen : RegimenFiscalReceptor.values()) {
            if (regimen.isMoral()) {
                result.add(regimen);
            }
        }
        return ordered(result.toArray(new RegimenFiscalReceptor[0]));
    }

    /**
     * Uses String.compareTo, which is case-sensitive and orders by UTF-16 code unit.
     * "Residentes..." therefore sorts before "Régimen..." because 'e' precedes 'é', and "Régimen
     * Simplificado" sorts before "Régimen de..." because 'S' precedes 'd'.
     */
    private static class RegimenFiscalReceptorComparator implements Comparator<RegimenFiscalReceptor> {

        @Override
        public int compare(RegimenFiscalReceptor o1, RegimenFiscalReceptor o2) {
            return o1.getDescription().compareTo(o2.getDescription());
        }
    }
}
