/*
 * Mutable pairing of a title string with a Fragment; both public fields stay reassignable.
 */
package app.model;

import androidx.fragment.app.Fragment;

public final class TitledFragment {
    public String title;
    public Fragment fragment;

    public TitledFragment(String title, Fragment fragment){
        this.title = title;
        this.fragment = fragment;
    }

}
