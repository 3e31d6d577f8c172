/*
 * Marks installation as done by storing "Installation" as "true" in Splash_screen.sp, which must
 * already be set.
 */
package com.telnerex.bbk;

import android.content.SharedPreferences;

public class Shareprefrence {

    public Shareprefrence() {

        final SharedPreferences.Editor spe = Splash_screen.sp.edit();
        spe.putString("Installation", "true");
        spe.commit();

    }

}
