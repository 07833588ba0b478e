/*
 * Declares an activity that adds nothing to AppCompatActivity's default behaviour.
 */
package com.daldevex.rmmv.ui.home.activity;

import android.support.v7.app.AppCompatActivity;

public class InterViewEntityActivity extends AppCompatActivity {

}
