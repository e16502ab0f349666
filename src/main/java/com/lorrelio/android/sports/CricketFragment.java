/*
 * Fragment whose only job is to inflate the fragment_cricket layout as its own view.
 */
package com.lorrelio.android.sports;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrelio.android.R;

public class CricketFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The base implementation returns null, so its result is ignored here.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself, and passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_cricket, container, false);
    }

}
