/*
 * Base fragment that calls lazyLoad once per view on the first onResume, resets that flag in
 * onDestroyView so a recreated view loads again, and reports page start and end to
 * TalkingDataHelper.
 */
package com.milavia.app.wifi.base;

import androidx.fragment.app.Fragment;

import com.milavia.app.wifi.analytics.TalkingDataHelper;
import com.milavia.app.wifi.utils.ToastUtils;

public class BaseFragment extends Fragment {

    protected boolean lazyLoaded = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataHelper.pageEnd(getActivity().getApplicationContext(), getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes of the same view skip lazyLoad.
        if (!lazyLoaded) {
            lazyLoad();
            lazyLoaded = true;
        }
        TalkingDataHelper.pageStart(getActivity().getApplicationContext(), getClass().getSimpleName());
    }

    public void showToast(String content) {
        ToastUtils.showToast(content);
    }

    protected void lazyLoad() {

    }

}
