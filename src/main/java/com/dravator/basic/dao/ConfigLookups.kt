/*
 * The names the screens use to look up the config store (ConfigUtils): each asks the one store.
 */
package com.dravator.basic.dao

import com.dravator.basic.dao.utils.ConfigUtils

/**
 * Each object in this file passes its key unchanged to ConfigUtils. This one and the next three
 * return ConfigUtils.contains, so they always agree.
 */
object ConfigKeyCheck {
    @JvmStatic fun has(key: String) = ConfigUtils.contains(key)
}

object ConfigSwitches {
    @JvmStatic fun contains(key: String) = ConfigUtils.contains(key)
}

object ConfigKeys {
    @JvmStatic fun contains(key: String) = ConfigUtils.contains(key)
}

object ConfigChecker {
    @JvmStatic fun hasKey(key: String) = ConfigUtils.contains(key)
}

/**
 * This one and the next three return ConfigUtils.getBoolean for the key. IntConfig and
 * ConfigStrings read the same store as an int and as a string.
 */
object BooleanConfig {
    @JvmStatic fun get(key: String) = ConfigUtils.getBoolean(key)
}

object ConfigFlags {
    @JvmStatic fun isEnabled(key: String) = ConfigUtils.getBoolean(key)
}

object ConfigBooleans {
    @JvmStatic fun get(key: String) = ConfigUtils.getBoolean(key)
}

object ConfigReader {
    @JvmStatic fun getBoolean(key: String) = ConfigUtils.getBoolean(key)
}

object IntConfig {
    @JvmStatic fun get(key: String) = ConfigUtils.getInt(key)
}

object ConfigStrings {
    @JvmStatic fun get(key: String) = ConfigUtils.getString(key)
}
