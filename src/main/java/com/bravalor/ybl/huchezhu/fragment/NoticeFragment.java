/*
 * Shows a paged list of notices from the noticeIndex endpoint in a RecyclerView wrapped in a
 * BGARefreshLayout. onCreateView builds the views and sends an initial page-1 POST. A pull-down
 * refresh reloads page 1 and replaces the list, and a pull-up load-more appends the next page.
 * Each response is parsed with Gson into NoticeIndexBean and only changes the list when its code
 * is 1. The list, the adapter and the two page counters are state shared by these asynchronous
 * callbacks.
 */
package com.bravalor.ybl.huchezhu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.bravalor.ybl.huchezhu.R;
import com.bravalor.ybl.huchezhu.adapter.NoticeFragmentAdapter;
import com.bravalor.ybl.huchezhu.bean.NoticeIndexBean;
import com.bravalor.ybl.huchezhu.utils.HttpAddressUtils;
import com.bravalor.ybl.huchezhu.utils.RecycleViewDivider;
import com.bravalor.ybl.huchezhu.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 通知
 */
public class NoticeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view;
    private Context context;
    private RecyclerView rcv_fn;
    private BGARefreshLayout rl_fn_refresh;

    /**
     * A single list instance lives as long as the fragment: the first load and refresh clear and
     * refill it, load-more appends to it, and it is passed to each adapter that is created.
     */
    private List<NoticeIndexBean.DataBean> list = new ArrayList<>();
    private NoticeFragmentAdapter adapter;
    private int mNewPageNumber = 1;//刷新起始页
    /**
     * Holds the last page fetched by pull-up. Each refresh response resets it to 1, so the next
     * pull-up asks for page 2.
     */
    private int mMorePageNumber = 1;//加载更多起始页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the inflater does not apply the root element's
        // layout_ attributes; the fragment framework attaches the returned view itself.
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_notice, null, false);
        // Kept for building the adapter later inside network callbacks, which run after
        // onCreateView has returned.
        context = getActivity();

        rcv_fn = view.findViewById(R.id.rcv_fn);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置竖直方向
        rcv_fn.setLayoutManager(layoutManager);

        rcv_fn.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(getActivity(), R.color.color_tou_ming)));

        rl_fn_refresh = view.findViewById(R.id.rl_fn_refresh);
        // Registers this fragment to receive the refresh and load-more callbacks implemented
        // below.
        rl_fn_refresh.setDelegate(this);
        //上拉下拉动画
        BGANormalRefreshViewHolder refresh = new BGANormalRefreshViewHolder(getActivity(), true);
        // The holder is built with true, which enables the load-more footer so that pulling up
        // calls onBGARefreshLayoutBeginLoadingMore.
        rl_fn_refresh.setRefreshViewHolder(refresh);

        // This first load creates the adapter; a refresh creates it if this load failed.
        noticeIndex();

        return view;
    }

    /**
     * 消息通知首页
     */
    private void noticeIndex() {
        // Page "1" is sent as a literal and neither counter changes, so after this load
        // mMorePageNumber is still 1 and the first pull-up requests page 2.
        OkHttpUtils.post().url(HttpAddressUtils.noticeIndex)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only logs, because no refresh or load-more animation was started for
                        // this request.
                        Log.d("-e4--", "" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("noticeIndex>>", response);

                        // OkHttpUtils delivers StringCallback results on the main thread, which is
                        // why the views are updated directly here.
                        NoticeIndexBean bean = new Gson().fromJson(response, NoticeIndexBean.class);
                        // Any other code is dropped silently here, while the refresh and load-more
                        // paths show bean.getMsg() in a toast.
                        if (bean.getCode() == 1){
                            list.clear();
                            list.addAll(bean.getData());

                            // A new adapter is attached after every successful first load.
                            adapter = new NoticeFragmentAdapter(context,list);
                            rcv_fn.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 下拉刷新数据
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新时调用
        mNewPageNumber = 1;
        // mNewPageNumber was just set to 1, so a refresh always fetches the first page.
        OkHttpUtils.post().url(HttpAddressUtils.noticeIndex)
                .addParams("page", ""+mNewPageNumber)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        // Ending the refresh on error is required, or the pull-down spinner would
                        // keep showing.
                        rl_fn_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("noticeIndex>>", response);

                        NoticeIndexBean bean = new Gson().fromJson(response, NoticeIndexBean.class);
                        if (bean.getCode() == 1){
                            list.clear();
                            list.addAll(bean.getData());
                            // The adapter is null here only when no earlier first load succeeded.
                            if (adapter == null) {
                                adapter = new NoticeFragmentAdapter(context,list);
                                rcv_fn.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToastText(getActivity(),bean.getMsg());
                        }

                        // This reset runs whether or not the code was 1. For example, after any
                        // finished refresh the counter is 1, and the next pull-up raises it to 2
                        // and requests page 2.
                        mMorePageNumber = 1;
                        rl_fn_refresh.endRefreshing();
                    }
                });

    }

    /**
     * 上拉加载更多数据
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //加载更多时调用，返回true表示可以加载跟多，返回false表示不可以加载更多
        mMorePageNumber += 1;
        // The page counter is raised before the request is sent and rolled back on an error or
        // on a code other than 1.
        OkHttpUtils.post().url(HttpAddressUtils.noticeIndex)
                .addParams("page", ""+mMorePageNumber)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        // Example: the counter goes from 2 to 3, the page-3 request fails, and it
                        // drops back to 2, so the next pull-up retries page 3.
                        mMorePageNumber -= 1;
                        rl_fn_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("noticeIndex>>", response);

                        NoticeIndexBean bean = new Gson().fromJson(response, NoticeIndexBean.class);
                        if (bean.getCode() == 1){
                            // Appends without clearing, so the new page goes after the items
                            // already shown.
                            list.addAll(bean.getData());
                            // If no load has succeeded yet, the appended items stay in the list
                            // and nothing shows them until a refresh creates the adapter.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            mMorePageNumber -= 1;
                            ToastUtils.showToastText(getActivity(),bean.getMsg());
                        }


                        // Runs on both branches so that the load-more footer always closes after a
                        // response.
                        rl_fn_refresh.endLoadingMore();
                    }
                });

        // Returning true lets the layout enter its loading-more state; the state lasts until
        // endLoadingMore is called in one of the callbacks above.
        return true;
    }
}
