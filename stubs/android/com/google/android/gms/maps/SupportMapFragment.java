// Stand-in for the map fragment (the served map needs Play services): a plain Fragment for a
// <fragment> tag; getMap() gives its map, which draws no tiles and only keeps what is put on it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }

    public GoogleMap getMap() {
        return map;
    }
}
