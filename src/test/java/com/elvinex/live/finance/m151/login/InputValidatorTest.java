/*
 * Checks InputValidator's character rules for the register form. A phone number starting 139
 * passes, while one starting 129 or ending in a letter fails. Accounts reject a space. Nicknames
 * accept Chinese characters, letters and digits but reject punctuation.
 */
package com.elvinex.live.finance.m151.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputValidatorTest {

    @Test
    public void registerFormCharacterRules() {
        assertTrue(InputValidator.isValidPhone("13912345678"));
        assertFalse(InputValidator.isValidPhone("12912345678"));
        assertFalse(InputValidator.isValidPhone("1391234567a"));
        assertTrue(InputValidator.isValidAccount("abc123"));
        assertFalse(InputValidator.isValidAccount("abc 123"));
        assertTrue(InputValidator.isValidNickname("张三abc1"));
        assertFalse(InputValidator.isValidNickname("张三!"));
    }
}
