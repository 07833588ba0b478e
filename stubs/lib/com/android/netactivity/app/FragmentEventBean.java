// Replacement for the in-house base library's event telling fragments to reload.
package com.android.netactivity.app;

public class FragmentEventBean {
}
