package com.fenreno.mycustomtab01.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host-side: the real ActivityGroup code (its LocalActivityManager starts the tabs). */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
