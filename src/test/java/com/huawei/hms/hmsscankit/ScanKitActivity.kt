package com.huawei.hms.hmsscankit

/** A page under the scan kit's name, which ActivityLifecycleManager reports as the scan page. */
class ScanKitActivity : android.app.Activity()
