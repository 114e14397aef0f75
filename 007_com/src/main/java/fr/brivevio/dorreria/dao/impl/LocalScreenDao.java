package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.LocalScreen;

import java.util.List;

/**
 * DAO for LocalScreen; each method runs in its own transaction and does nothing without a session factory.
 */
public class LocalScreenDao extends DaoConfig<LocalScreen> {

    @Override
    protected Class<LocalScreen> classType() {
        return LocalScreen.class;
    }

    /**
     * The screen of that id on the server, or null.
     */
    public LocalScreen getScreenByIdGlocal(int id_global) {
        return findFirst("from LocalScreen s WHERE s.id_global = :id_global", "id_global", id_global);
    }

    /**
     * The screens not deleted, by number.
     */
    public List<LocalScreen> getScreens() {
        return findAll("from LocalScreen s WHERE s.deleted = :deleted order by s.number", "deleted", false);
    }

    public LocalScreen findByNumber(int number) {
        return findFirst("from LocalScreen s WHERE s.number = :number", "number", number);
    }

    public void addLocalScreen(LocalScreen screen) {
        saveInTransaction(screen);
    }

    public void deleteScreen(LocalScreen screen) {
        execute("delete from LocalScreen s where s.id = :id", "id", screen.getId());
    }

    /**
     * Marks the screen of that number deleted or not.
     */
    public void deleteScreen(boolean deleted, int number) {
        execute("update LocalScreen s set s.deleted = :deleted where s.number = :number", "deleted", deleted, "number", number);
    }

    public void updateScreen(LocalScreen screen) {
        execute("update LocalScreen s set s.name = :name, s.number = :number, s.deleted = :deleted, s.id_global = :id_global where s.id = :id",
                "name", screen.getName(), "number", screen.getNumber(), "deleted", screen.isDeleted(), "id_global", screen.getId_global(), "id", screen.getId());
    }

    public void updateScreen(String name, boolean deleted, int number) {
        execute("update LocalScreen s set s.name = :name, s.deleted = :deleted where s.number = :number",
                "name", name, "deleted", deleted, "number", number);
    }
}
