// Replacement for the guide-overlay library (app-specific part): event posted when the guide chain ends.
package com.blog.www.guideview;

public class UpdateEvent {
}
