/*
 * Checks that roles written by getRolesString and read back by setRoles still match, here finding
 * "board", the second of two roles.
 */
package com.cyretra.essenzaapp.data.models.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserTest {

    @Test
    public void rolesStringReadsBackAsTheSameRoles() {
        User user = new User();
        user.addRole("member");
        user.addRole("board");
        User copy = new User();
        copy.setRoles(user.getRolesString());
        assertTrue(copy.isInRoles(new String[] {"board"}, null, null));
    }
}
