/*
 * Gives fragments shortcuts from the hosting activity to the GDApplication, then to its parsed
 * AppConfiguration, then to that configuration's GatheringDesign, each getter building on the
 * previous one.
 */
package com.zenmebex.android;

import com.zenmebex.android.data.configuration.AppConfiguration;
import com.zenmebex.android.data.configuration.GatheringDesign;

public abstract class Fragment extends android.app.Fragment {
    public GDApplication getGDApplication() {
        // Works only while the fragment is attached, because getActivity() returns null otherwise.
        return (GDApplication) getActivity().getApplication();
    }

    public AppConfiguration getAppConfiguration() {
        return getGDApplication().getAppConfiguration();
    }

    public GatheringDesign getGatheringDesign() {
        return getAppConfiguration().getGatheringDesign();
    }
}
