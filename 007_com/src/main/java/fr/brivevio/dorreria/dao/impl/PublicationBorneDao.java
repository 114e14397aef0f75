package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.PublicationBorne;

import java.util.List;

/**
 * DAO for PublicationBorne; each method runs in its own transaction and does nothing without a session factory.
 */
public class PublicationBorneDao extends DaoConfig<PublicationBorne> {

    @Override
    protected Class<PublicationBorne> classType() {
        return PublicationBorne.class;
    }

    public PublicationBorne findByName(String name_pub) {
        return findFirst("from PublicationBorne p WHERE p.name_pub = :name_pub", "name_pub", name_pub);
    }

    /**
     * The publication of that type (the video of the kiosk), the latest one when there are several.
     */
    public PublicationBorne findByType(String publication_type) {
        return findFirst("from PublicationBorne p WHERE p.publication_type = :publication_type order by p.id desc", "publication_type", publication_type);
    }

    public void updateExpired(PublicationBorne publication) {
        execute("update PublicationBorne p set p.expired = :expired where p.id = :id", "expired", publication.isExpired(), "id", publication.getId());
    }

    public void deletePub(PublicationBorne publication) {
        execute("delete from PublicationBorne p where p.id = :id", "id", publication.getId());
    }
}
