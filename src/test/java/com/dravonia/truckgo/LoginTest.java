package com.dravonia.truckgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;

import util.AccountManager;

public class LoginTest extends AppTestBase {
    @Test
    public void loginWithSmsCodeOpensHomeAndStoresSession() {
        Intent home = logIn(ONE_COMPANY_MOBILE);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(AccountManager.getToken());
        assertEquals("张伟", AccountManager.getUser().getName());
    }
}
