/*
 * The static openFragment accepts a fragment and an activity, but its body is empty.
 */
package com.obrilia.deprecated;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class FragmentFactory {
    
    public static void openFragment(final Fragment newFragment, FragmentActivity context) {
    }
}
