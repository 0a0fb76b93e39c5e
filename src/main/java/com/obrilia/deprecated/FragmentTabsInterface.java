/*
 * Contract with two methods that each take a Fragment, one to add and one to remove.
 */
package com.obrilia.deprecated;

import android.support.v4.app.Fragment;

public interface FragmentTabsInterface {
    public void addFragment(Fragment fragmentFactory);
    public void removeFragment(Fragment fragmentFactory);
}
