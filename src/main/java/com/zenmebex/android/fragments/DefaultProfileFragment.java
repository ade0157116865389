package com.zenmebex.android.fragments;

import com.zenmebex.android.R;

import java.util.Collections;

public class DefaultProfileFragment extends ProfileFragment {
    // No profile fields and no profile source are named yet, so none are described and nothing is loaded.
    @Override
    void setupFieldDescriptors() {
        fieldDescriptors = Collections.emptyList();
    }

    @Override
    void initializeProfileLoader() {
    }

    @Override
    int getLayout() {
        return R.layout.profile;
    }
}
