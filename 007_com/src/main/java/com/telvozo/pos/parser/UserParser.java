/*
 * Turns the users object of a JSON message into User objects. Each entry of the "users" map gives
 * one User with its list of Permission objects, and a missing map gives an empty list. Entries are
 * read in the map's key order, which org.json does not fix.
 */
package com.telvozo.pos.parser;

import com.telvozo.pos.admin.Permission;
import com.telvozo.pos.admin.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the users sent by the master register (ResponseObject.getRootUserJson): {"users": {id:
 * {id_user, name, password, role, disabled, fingerprint, email, removed, removedAt, permissions:
 * [{id_permission, name}]}}}.
 */
public class UserParser {

    public static List<User> parseUser(JSONObject data) {
        List<User> users = new ArrayList<>();
        JSONObject jsonUsers = data.optJSONObject("users");
        if (jsonUsers == null) {
            return users;
        }
        Iterator<String> keys = jsonUsers.keys();
        while (keys.hasNext()) {
            // Each value must be a JSON object, else getJSONObject throws and no list is returned.
            JSONObject jsonUser = jsonUsers.getJSONObject(keys.next());
            List<Permission> permissions = new ArrayList<>();
            JSONArray jsonPermissions = jsonUser.optJSONArray("permissions");
            if (jsonPermissions != null) {
                for (int i = 0; i < jsonPermissions.length(); i++) {
                    JSONObject jsonPermission = jsonPermissions.getJSONObject(i);
                    permissions.add(new Permission(jsonPermission.optString("id_permission"), jsonPermission.optString("name", null)));
                }
            }
            // removedAt is read as milliseconds since the epoch; a missing or null value leaves it
            // null, and a non-numeric one throws.
            Date removedAt = jsonUser.isNull("removedAt") ? null : new Date(jsonUser.getLong("removedAt"));
            // A missing or null password, fingerprint or email becomes null, a missing disabled or
            // removed flag becomes false, and a missing id_user becomes an empty string.
            users.add(new User(jsonUser.optString("id_user"), jsonUser.optString("name", null),
                    jsonUser.isNull("password") ? null : jsonUser.optString("password", null),
                    jsonUser.optString("role", null), jsonUser.optBoolean("disabled"),
                    jsonUser.isNull("fingerprint") ? null : jsonUser.optString("fingerprint", null),
                    jsonUser.isNull("email") ? null : jsonUser.optString("email", null),
                    jsonUser.optBoolean("removed"), removedAt, null, permissions));
        }
        return users;
    }
}
