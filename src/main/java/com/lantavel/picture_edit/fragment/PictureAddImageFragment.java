/*
 * The picture editor's add-image page: the picture (file path under KEY_IMAGE_PATH) in an IMGView above a
 * row of the bitmaps under KEY_BITMAPS; tapping one adds it as a sticker.
 */
package com.lantavel.picture_edit.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.picture_edit.adapter.AddImageAdapter;
import com.lantavel.picture_edit.view.IMGView;

import java.util.ArrayList;

/**
 * AddImageAdapter's tap handler reaches the editing view through this fragment, so the view must
 * exist before any thumbnail can be tapped.
 */
public class PictureAddImageFragment extends Fragment {
    public static final String KEY_IMAGE_PATH = "KEY_IMAGE_PATH";
    public static final String KEY_BITMAPS = "KEY_BITMAPS";
    /**
     * Public so that AddImageAdapter can add stickers to it. It stays null until onCreateView
     * runs.
     */
    public IMGView imgView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments act as an empty bundle, so both keys simply read as null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        imgView = new IMGView(requireContext());
        // Without a path the view shows no picture. A file that fails to decode passes null, and
        // IMGView then draws nothing.
        if (args.getString(KEY_IMAGE_PATH) != null) imgView.setImageBitmap(BitmapFactory.decodeFile(args.getString(KEY_IMAGE_PATH)));
        // Zero height with weight 1 gives the picture all the height the thumbnail row leaves.
        root.addView(imgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        ArrayList<Bitmap> bitmaps = args.getParcelableArrayList(KEY_BITMAPS);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // A missing bitmap list becomes an empty list, so the adapter always has a list to count.
        list.setAdapter(new AddImageAdapter(this, bitmaps != null ? bitmaps : new ArrayList<>()));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
