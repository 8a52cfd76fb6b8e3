package com.landelio.pmgclasses.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.R;

/**
 * The first screen of ActivitySplash: the app's name and logo while the start-up checks run.
 */
public class SplashFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor, because the system recreates them by
     * reflection after a configuration change or process death.
     */
    public SplashFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
