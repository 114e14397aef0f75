package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.TagInfo;

import java.util.List;

/**
 * Tags (table numbers or pagers handed to the customer): the ones set up on this till and the
 * ones received from the server. A deleted tag stays stored, marked deleted.
 */
public class TagsService {

    private static TagsService m_instance;

    private final TagDao mTagDao;

    private TagsService() {
        mTagDao = new TagDao();
    }

    public static TagsService getInstance() {
        if (m_instance == null) {
            m_instance = new TagsService();
        }
        return m_instance;
    }

    /**
     * Every stored tag, deleted ones included, by number.
     */
    public List<TagInfo> getTags() {
        return mTagDao.findTags("from TagInfo t order by t.number");
    }

    /**
     * The tags not deleted, by number.
     */
    public List<TagInfo> getAllTags() {
        return mTagDao.findTags("from TagInfo t WHERE t.deleted = :deleted order by t.number", "deleted", false);
    }

    /**
     * The tags the kiosk offers: enabled and not deleted, by number.
     */
    public List<TagInfo> getActiveTags() {
        return mTagDao.findTags("from TagInfo t WHERE t.deleted = :deleted AND t.enabled = :enabled order by t.number",
                "deleted", false, "enabled", true);
    }

    /**
     * The tag of that number (deleted or not), or null.
     */
    public TagInfo findByNumber(int number) {
        List<TagInfo> tags = mTagDao.findTags("from TagInfo t WHERE t.number = :number order by t.id", "number", number);
        return tags.isEmpty() ? null : tags.get(0);
    }

    /**
     * Stores a tag created on this till; it starts enabled and not deleted.
     */
    public void addTag(TagInfo tag) {
        tag.setId(null);
        tag.setDeleted(false);
        tag.setEnabled(true);
        mTagDao.add(tag);
    }

    /**
     * Stores a tag received from the server as it comes.
     */
    public void addTagSynchro(TagInfo tag) {
        tag.setId(null);
        mTagDao.add(tag);
    }

    /**
     * Writes name, number, pictures and flags of the stored tag.
     */
    public void updateTag(TagInfo tag) {
        mTagDao.change(tag);
    }

    /**
     * Marks the tag deleted.
     */
    public void deleteTag(TagInfo tag) {
        tag.setDeleted(true);
        mTagDao.change(tag);
    }

    private static class TagDao extends DaoConfig<TagInfo> {

        @Override
        protected Class<TagInfo> classType() {
            return TagInfo.class;
        }

        List<TagInfo> findTags(String hql, Object... params) {
            return findAll(hql, params);
        }

        void add(TagInfo tag) {
            saveInTransaction(tag);
        }

        void change(TagInfo tag) {
            inTransaction(session -> session.merge(tag), null);
        }
    }
}
