/*
 * Fixed values of the app.
 */
package com.dravator.basic.dao.constants;

public class Constants {
    /** The personal page of a user, by user id. */
    public static final String PERSONAL_CENTER_URL_FORMAT =
            "https://media.example/statics/h5-smart-information/index.html#/pages/personal/personal?userId=%s";
}
