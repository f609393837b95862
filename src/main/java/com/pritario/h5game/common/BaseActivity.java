/*
 * Empty Activity subclass used as a common base.
 */
package com.pritario.h5game.common;

import android.app.Activity;

public class BaseActivity extends Activity {
}
