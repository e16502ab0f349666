/*
 * Empty support-library fragment that inherits the base class's null view, so it shows nothing.
 */
package com.lorrelio.android.sports;

import android.support.v4.app.Fragment;

public class FootballFragment extends Fragment {

}
