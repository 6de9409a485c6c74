package com.fenreno.mycustomtab01.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host-side: the real TabActivity code. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
