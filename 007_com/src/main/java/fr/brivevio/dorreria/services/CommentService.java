/*
 * Single shared facade that forwards comment save, list, update and delete calls to one
 * CommentInfoDao; save and update return the same object they were given.
 */
package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.CommentInfo;
import fr.brivevio.dorreria.dao.impl.CommentInfoDao;

import java.util.List;

public class CommentService {

    private static CommentService m_instance;

    private CommentInfoDao commentInfoDao;

    private CommentService()
    {
        commentInfoDao = new CommentInfoDao();
    }

    /**
     * Creates the instance on the first call; later calls get the same object and DAO.
     */
    public static CommentService getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new CommentService();
        }
        return m_instance;
    }


    public CommentInfo save(CommentInfo commentInfo)
    {
        commentInfoDao.addComment(commentInfo);
        return commentInfo;
    }

    public List<CommentInfo> getComments()
    {
        return commentInfoDao.listComments();
    }

    public CommentInfo update(CommentInfo commentInfo)
    {
        commentInfoDao.updateComment(commentInfo);
        return commentInfo;
    }

    public void delete(CommentInfo commentInfo)
    {
        commentInfoDao.removeComment(commentInfo);
    }
}
