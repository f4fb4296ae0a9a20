package net.dravator.eedsrm

/** An activity of the net.dravator.eedsrm. pages, whose content ActivityLifecycleManager pads without the status bar. */
class EedsrmActivity : android.app.Activity()
