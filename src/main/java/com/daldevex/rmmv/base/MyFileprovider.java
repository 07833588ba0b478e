/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.daldevex.rmmv.base;

import android.support.v4.content.FileProvider;

public class MyFileprovider extends FileProvider {
}
