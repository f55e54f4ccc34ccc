/*
 * Holds a grant and a deny string array with plain accessors; unlike the Role nested in
 * PartnerClientModule, it has no view list.
 */
package com.cyretra.essenzaapp.data.models.modules;

public class Role {
    private String[] grant;
    private String[] deny;

    public String[] getGrant() {
        return grant;
    }

    public void setGrant(String[] grant) {
        this.grant = grant;
    }

    public String[] getDeny() {
        return deny;
    }

    public void setDeny(String[] deny) {
        this.deny = deny;
    }
}
