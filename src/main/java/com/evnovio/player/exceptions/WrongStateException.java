package com.evnovio.player.exceptions;

import androidx.activity.AppHelpers;

public class WrongStateException extends PlayerException {

    private static final String MAIN_ERROR_MESSAGE = "\n" +
            "You should call all player methods according \n" +
            "proper states, check accordance from Player api";

    /**
     * The caller's message is combined with the fixed hint text through AppHelpers.u.
     */
    public WrongStateException(String message) {
        super(AppHelpers.u(message, MAIN_ERROR_MESSAGE));
    }
}
