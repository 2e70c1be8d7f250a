package com.selvimex.core.android.animation;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Base of the library's dialog fragments (support library DialogFragment). It also acts as a list fragment: the
 * list is the ListView with id android.R.id.list in the fragment's view, and it shows the adapter set on the
 * fragment. In the result container it gives BaseResultFragment.getContainerScrollOffset the animation resource
 * set on it, as BaseResultFragment does.
 */
public class SupportDialogFragmentBase extends DialogFragment implements ScrollOffsetProvider {

    private ListAdapter listAdapter;
    private ListView listView;
    private int animationResource;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View list = view.findViewById(android.R.id.list);
        if (list instanceof ListView) {
            listView = (ListView) list;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    onListItemClick((ListView) parent, row, position, id);
                }
            });
            if (listAdapter != null) {
                listView.setAdapter(listAdapter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {
    }

    public void setListAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    public ListView getListView() {
        return listView;
    }

    public void setAnimationResource(int animationResource) {
        this.animationResource = animationResource;
    }

    @Override
    public int getScrollOffset() {
        return animationResource;
    }
}
