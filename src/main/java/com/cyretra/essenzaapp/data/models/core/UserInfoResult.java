/*
 * A field-only holder for user-information strings: standard OpenID Connect userinfo claims such
 * as sub, email, name, given_name and family_name, plus client, website and wli_-prefixed tenant,
 * profile, association, timezone and username fields. Every value, including IDs and the timezone
 * offset, is kept as a string.
 */
package com.cyretra.essenzaapp.data.models.core;

public class UserInfoResult {

    public String email;
    public String family_name;
    public String given_name;
    public String name;
    public String role;
    public String sub;

    public String client_id;
    public String website;

    public String wli_associnfo_associationverticaltype;
    public String wli_associnfo_associationverticaltypeid;
    public String wli_associnfo_orgname;

    public String wli_associnfo_timezone;
    public String wli_associnfo_timezoneoffset;

    public String wli_corp_profileid;

    public String wli_customer_id;

    public String wli_profileid;

    public String wli_tenant;
    public String wli_tenant_http_url;
    public String wli_tenant_https_url;

    public String wli_user_access_type;
    public String wli_user_type;

    public String wli_username;
    public String wli_usernum;
}
