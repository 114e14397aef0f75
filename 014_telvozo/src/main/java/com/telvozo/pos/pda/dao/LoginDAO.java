/*
 * Looks up a user by password: findUser runs the supplied password through StringUtils.hashString,
 * queries PEOPLE for a row whose APPPASSWORD equals that value, and passes the result set to
 * map2VO. It returns a UserInfo, null when no row matches, or the caught Exception itself.
 */
package com.telvozo.pos.pda.dao;

import com.telvozo.pos.pda.util.StringUtils;
import com.telvozo.pos.ticket.UserInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LoginDAO extends BaseJdbcDAO {

  public Object findUser(String password) {
    UserInfo user = null;
    Connection con = null;
    PreparedStatement ps = null;
    String sqlStr = "SELECT ID,NAME,APPPASSWORD,ROLE " + 
                    "FROM PEOPLE WHERE APPPASSWORD=? ";
    try {
      con = getConnection();
      ps = con.prepareStatement(sqlStr);
      ps.setString(1, StringUtils.hashString(password));
      ResultSet rs = ps.executeQuery();
      user = map2VO(rs);
    } catch (Exception e) {
      // Callers must check whether they got a UserInfo or an Exception, because the failure is
      // returned rather than thrown.
      return e;
    } finally {
      try {
        if (ps != null) { ps.close(); }
        if (con != null) { con.close(); }
      } catch(SQLException sqlee){
        sqlee.printStackTrace();
      }
    }
    return user;
  }

  /**
   * Only the first matching row is mapped, and a null APPPASSWORD is stored as an empty string.
   */
  @Override
  protected UserInfo map2VO(ResultSet rs) throws SQLException {
    UserInfo user = null;
    if (rs.next()) {
      user = new UserInfo(rs.getString("id"), rs.getString("name"));
      user.setRole(rs.getString("role"));
      if(rs.getString("apppassword")==null)
        user.setPsw("");
      else
        user.setPsw(rs.getString("apppassword"));
    }

    return user;
  }
}
