/*
 * Static regex checks for form fields: a null input returns false before it reaches a matcher, and
 * matches() needs the whole string to fit the pattern, not just a part of it.
 */
package com.elvinex.live.finance.m151.login;

import java.util.regex.Pattern;

/**
 * The character rules of the login and register forms. The forms check the lengths themselves.
 */
public class InputValidator {

    /**
     * Example: 13812345678 passes; 12812345678 fails on the second digit, and a leading +86 or a
     * space fails the whole-string match.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$");

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** English letters and digits only. */
    public static boolean isValidAccount(String text) {
        return text != null && ACCOUNT.matcher(text).matches();
    }

    /** Chinese characters, English letters and digits only. */
    public static boolean isValidNickname(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }
}
