/*
 * Gives subclasses a loadData hook that runs once per view. The first onResume after a view is
 * created calls it, and onDestroyView re-arms it.
 */
package com.milavia.app.common.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected boolean hasLoaded = false;

    protected boolean isAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && isAdded()
                && !isDetached();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the first resume of the next view loads again.
        hasLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasLoaded) {
            loadData();
            hasLoaded = true;
        }
    }

    protected void loadData() {

    }
}
