package com.fenreno.mycustomtab01.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host-side: the real TabHost.TabSpec code. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
