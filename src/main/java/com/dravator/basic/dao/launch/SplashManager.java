/*
 * Screens the app keeps track of (the settings screen adds itself while open), with their simple names.
 */
package com.dravator.basic.dao.launch;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SplashManager {
    public static final List<Activity> activities = new ArrayList<>();
    public static final List<String> activityNames = new ArrayList<>();
}
