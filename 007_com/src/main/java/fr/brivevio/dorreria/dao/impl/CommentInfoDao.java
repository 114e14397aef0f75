/*
 * Adds, lists, edits and removes stored comments through HQL on CommentInfo.
 */
package fr.brivevio.dorreria.dao.impl;

import fr.brivevio.dorreria.dao.config.DaoConfig;
import fr.brivevio.dorreria.dao.entities.CommentInfo;

import java.util.List;

/**
 * DAO for CommentInfo; each method runs in its own transaction and does nothing without a session factory.
 */
public class CommentInfoDao extends DaoConfig<CommentInfo> {

    @Override
    protected Class<CommentInfo> classType() {
        return CommentInfo.class;
    }

    public void addComment(CommentInfo comment) {
        saveInTransaction(comment);
    }

    public List<CommentInfo> listComments() {
        // Returns the comments sorted by id.
        return findAll("from CommentInfo c order by c.id");
    }

    public void updateComment(CommentInfo comment) {
        // A bulk update that writes only the comment text. A comment with a null id matches no
        // row, so nothing changes.
        execute("update CommentInfo c set c.comment = :comment where c.id = :id", "comment", comment.getComment(), "id", comment.getId());
    }

    public void removeComment(CommentInfo comment) {
        // Deletes by id with bulk HQL, so the object passed in is not detached or changed.
        execute("delete from CommentInfo c where c.id = :id", "id", comment.getId());
    }
}
