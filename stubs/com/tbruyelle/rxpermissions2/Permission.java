/*
 * Stand-in for RxPermissions' Permission (not served): one asked permission's name (a) and whether it was
 * granted (b).
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String a;
    public final boolean b;

    public Permission(String name, boolean granted) {
        a = name;
        b = granted;
    }
}
