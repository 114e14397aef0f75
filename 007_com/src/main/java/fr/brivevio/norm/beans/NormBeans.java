package fr.brivevio.norm.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Helpers shared by the beans of the fiscal archive.
 */
final class NormBeans {

    private NormBeans() {
    }

    /**
     * The names of the instance fields of the class, in their declared order, separated by
     * commas: the header of its archive file.
     */
    static String entete(Class<?> type) {
        StringBuilder builder = new StringBuilder();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(field.getName());
        }
        return builder.toString();
    }
}
