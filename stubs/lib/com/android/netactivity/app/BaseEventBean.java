// Replacement for the in-house base library's event that CoreActivity hands to onEventIMpl.
package com.android.netactivity.app;

public class BaseEventBean {
}
