/*
 * Base for screens that take a training type id before being shown.
 */
package com.fenrevel.fighterworkout.fragments;

import android.support.v4.app.Fragment;

public abstract class TypeFragment extends Fragment {
    public abstract void setType(int typeId);
}
