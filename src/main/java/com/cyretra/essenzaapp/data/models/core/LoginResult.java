package com.cyretra.essenzaapp.data.models.core;

/**
 * The AppLogin answer: whether the sign-in name was known, and then the user it belongs to.
 */
public class LoginResult {
    public boolean success;
    public User userData;
}
