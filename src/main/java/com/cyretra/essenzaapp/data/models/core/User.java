/*
 * Holds a user's id, name, string data map and roles. Roles live in two forms, a comma-separated
 * string and a list. The list is built lazily from the string by ensureRoleListPopulated, and the
 * string is rebuilt from the list after each add, remove or setRoleList. isInRoles makes access
 * decisions: a deny beats any grant or view, and a grant or view admits the user. The data map is
 * created on first use.
 */
package com.cyretra.essenzaapp.data.models.core;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class User {

    private ConcurrentHashMap<String, String> data;
    private String id;
    private String name;
    private CopyOnWriteArrayList<String> roleList;
    private String roles;

    private void ensureDataExists(){
        if (this.data == null){
            this.data = new ConcurrentHashMap<>();
        }
    }

    private boolean isInRole(String role){
        this.ensureRoleListPopulated();
        if (roleList == null){
            return false;
        }
        for (String r : this.roleList){
            if (r.equalsIgnoreCase(role)){
                return true;
            }
        }
        return false;
    }

    public User(){
    }

    /**
     * Adds run before removes, so a role named in both lists ends up removed.
     */
    public void addRemoveUserRoles(List<String> rolesToAdd, List<String> rolesToRemove){
        if (rolesToAdd != null){
            for (String r : rolesToAdd){
                this.addRole(r);
            }
        }
        if (rolesToRemove != null){
            for (String r : rolesToRemove){
                this.removeRole(r);
            }
        }
    }

    /**
     * The duplicate check is case-sensitive, unlike isInRole, so "Admin" and "admin" can both be
     * stored.
     */
    public void addRole(String role){
        ensureRoleListPopulated();
        if (roleList == null){
            roleList = new CopyOnWriteArrayList<>();
        }
        if (roleList.contains(role)){
            return;
        }
        roleList.add(role);
        updateRolesString();
    }

    /**
     * Splits on commas without trimming, so "admin,staff" becomes [admin, staff] while "admin,
     * staff" keeps a leading space. A null or empty string gives an empty list.
     */
    public void ensureRoleListPopulated(){
        if (this.roleList != null){
            return;
        }
        if (this.roles == null || this.roles.isEmpty()){
            this.roleList = new CopyOnWriteArrayList<String>();
        } else {
            this.roleList = new CopyOnWriteArrayList<String>(Arrays.asList(this.roles.split(",")));
        }
    }

    public ConcurrentHashMap<String, String> getData(){
        this.ensureDataExists();
        return this.data;
    }

    public String getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }

    /**
     * Populates the list first, so this returns an empty array rather than null for a user with no
     * roles.
     */
    public String[] getRolesArray(){
        this.ensureRoleListPopulated();
        if (roleList == null){
            return null;
        }
        return roleList.toArray(new String[0]);
    }

    public String getRolesString(){
        this.ensureRoleListPopulated();
        if (roleList == null){
            return null;
        }
        // List.toString joins with ", ", so [admin, staff] becomes "admin,staff" once the spaces
        // go, as ensureRoleListPopulated splits it.
        String rolesString = this.roleList.toString();
        return rolesString.replace("[", "").replace("]", "").replace(", ", ",");
    }

    /**
     * Returns the field without populating it, so this is null until another role method has run,
     * and the live list otherwise.
     */
    public List<String> getRoleList(){return this.roleList;}

    /**
     * Null grants deny access even when a view role matches. Example: grants [admin], denies
     * [guest], views [viewer]; a user with [viewer, guest] gets false, and one with [viewer] gets
     * true.
     */
    public boolean isInRoles(String[] grants, String[] denies, String[] views){
        if (grants == null){
            return false;
        }
        if (denies != null){
            for (String d : denies){
                if (isInRole(d)){
                    return false;
                }
            }
        }
        for (String g :grants){
            if (this.isInRole(g)){
                return true;
            }
        }
        if (views != null){
            for (String v : views){
                if (isInRole(v)){
                    return true;
                }
            }
        }
        return false;
    }

    public void removeRole(String role){
        this.ensureRoleListPopulated();
        if (this.roleList == null){
            return;
        }
        if (!this.roleList.contains(role)){
            return;
        }
        this.roleList.remove(role);
        this.updateRolesString();
    }

    public void setData(ConcurrentHashMap<String, String> data){
        this.data = data;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setRoleList(List<String> roleList){
        if (roleList == null){
            return;
        }
        this.roleList = new CopyOnWriteArrayList<String>(roleList);
        this.updateRolesString();
    }

    /**
     * Null becomes "", and the list is discarded and rebuilt from the new string.
     */
    public void setRoles(String roles){
        this.roles = (roles == null) ? "" : roles;
        this.roleList = null;
        this.ensureRoleListPopulated();
    }

    /**
     * A null or empty value removes the key instead of storing it.
     */
    public void setData(String key, String value){
        this.ensureDataExists();
        if (value == null || value.isEmpty()){
            if (this.data.containsKey(key)) {
                this.data.remove(key);
            }
        } else {
            this.data.put(key, value);
        }
    }

    public static User getDefaultUser(){
        return new User();
    }

    private void updateRolesString(){
        this.roles = this.getRolesString();
    }
}
