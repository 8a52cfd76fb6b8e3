/*
 * Shows every stored playback permission as a list, reading all PlaybackLog rows once when the
 * view is created and handing them to a PermissionAdapter. The list is not reloaded on resume, so
 * it reflects the table only as of view creation.
 */
package com.landelio.pmgclasses.chapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.adapters.PermissionAdapter;
import com.landelio.pmgclasses.dao.PlaybackLogDao;

public class PermissionFragment extends Fragment {
    private ListView listView;

    /**
     * The given bundle becomes the arguments as is.
     */
    public static PermissionFragment newInstance(Bundle bundle) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lvPermission);
        PlaybackLogDao dao = new PlaybackLogDao();
        PermissionAdapter adapter = new PermissionAdapter(getActivity(), dao.findAll());
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
