/*
 * One setting's key and value. A positive ModuleId or PartnerClientModuleId ties it to that scope,
 * and zero leaves it general.
 */
package com.cyretra.essenzaapp.data.models.core;

public class Setting {
    private String Key;
    /**
     * PartnerClient's per-module merge ranks a partner-client-module scope above a module scope
     * above none.
     */
    private int ModuleId;
    private int PartnerClientModuleId;
    private String Value;

    public Setting(){

    }

    public String getKey(){
        return this.Key;
    }
    public int getModuleId(){
        return this.ModuleId;
    }
    public int getPartnerClientModuleId(){
        return this.PartnerClientModuleId;
    }
    public String getValue(){
        return this.Value;
    }

    public void setKey(String v){
        this.Key = v;
    }
    public void setModuleId(int v){
        this.ModuleId = v;
    }
    public void setPartnerClientModuleId(int v){
        this.PartnerClientModuleId = v;
    }
    public void setValue(String v){
        this.Value = v;
    }
}
