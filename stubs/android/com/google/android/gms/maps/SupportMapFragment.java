// Stand-in for the map fragment (the served map needs Play services): a plain Fragment for a
// <fragment> tag; y1() gives its map, which draws no tiles and only keeps what is put on it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final c map = new c();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }

    public c y1() {
        return map;
    }
}
