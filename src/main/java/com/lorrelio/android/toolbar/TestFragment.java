/*
 * Inflates fragment_test and puts the string passed under the "text" argument into its text view.
 */
package com.lorrelio.android.toolbar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.android.R;

/**
 * Placeholder page showing its "text" argument; blank when it has no arguments.
 */
public class TestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        // Without this check getArguments() would be null and the next call would throw; the text
        // view then keeps whatever the layout gives it.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.tvTestText)).setText(getArguments().getString("text"));
        }
        return view;
    }
}
