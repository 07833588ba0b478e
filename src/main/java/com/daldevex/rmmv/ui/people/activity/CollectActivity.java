/*
 * Declares a class with no members and no superclass beyond Object.
 */
package com.daldevex.rmmv.ui.people.activity;

public class CollectActivity  {
}
