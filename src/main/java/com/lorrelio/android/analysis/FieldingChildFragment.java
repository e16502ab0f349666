/*
 * An empty support Fragment with no layout, state or behaviour.
 */
package com.lorrelio.android.analysis;

import android.support.v4.app.Fragment;

public class FieldingChildFragment extends Fragment {
}
