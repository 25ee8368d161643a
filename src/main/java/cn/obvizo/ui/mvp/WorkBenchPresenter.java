/*
 * Drives the workbench list: it picks the row type for each adapter position, maps positions to
 * corp entries, and builds the click handlers for those rows. The rows are a top block at position
 * 0, an optional gateway row, then either one placeholder row or one row per entry in
 * mCorpInfoList. The corp list is seeded from IBOSContext and can be reloaded from the network. It
 * is reordered and given checked flags from a per-user preferences string, which is rewritten
 * after each reorder or toggle. Methods that read preferences, open screens or notify the view go
 * through mView, so they need attach to have run first.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.WebViewRoutingFactory;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.AnnotationPicturesActivity;
import cn.obvizo.ui.activity.ScheduleAty;
import cn.obvizo.ui.activity.contact.PhoneBookAty;
import cn.obvizo.ui.mvp.view.IWorkBenchView;
import cn.obvizo.ui.widget.recycler.EmptyCorpHolder;
import cn.obvizo.ui.widget.recycler.GatewayHolder;
import cn.obvizo.ui.widget.recycler.WorkCorpHolder;
import cn.obvizo.ui.widget.recycler.WorkTopHolder;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.ToolbarBuilder;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 工作台Presenter
 */
public class WorkBenchPresenter extends BaseRecyclerPresenter<IWorkBenchView> {
    /**
     * Row type ids passed to registViewTemplate; getItemViewType returns one of them for each
     * adapter position.
     */
    private static final int SITEM_TYPE_WORK_TOP = 1;
    private static final int SITEM_TYPE_GETEWAY = 2;
    private static final int SITEM_TYPE_EMPTY = 3;
    private static final int SITEM_TYPE_CORP = 4;

    /**
     * Backs every row after the fixed ones; getItem maps an adapter position into it by
     * subtracting those fixed rows.
     */
    private List<CorpInfo> mCorpInfoList = new ArrayList<>();
    /**
     * Filled on the UI thread by parserBenchModules and shown by the top row at position 0.
     */
    private List<Module> mBenchModules = new ArrayList<>();
    /**
     * Starts true until parserGatewayVisible replaces it with the stored per-user value, whose
     * default there is false.
     */
    private boolean isShowGateway = true;//网关是否可见

    /**
     * Each row type is tied to its holder class before the first corp list is loaded from the
     * shared context.
     */
    public WorkBenchPresenter() {
        registViewTemplate(SITEM_TYPE_WORK_TOP, WorkTopHolder.class);
        registViewTemplate(SITEM_TYPE_GETEWAY, GatewayHolder.class);
        registViewTemplate(SITEM_TYPE_EMPTY, EmptyCorpHolder.class);
        registViewTemplate(SITEM_TYPE_CORP, WorkCorpHolder.class);
        updateCorpList(IBOSContext.getInstance().getCorpList());
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the top row. With the gateway shown, position 1 is the gateway and
        // position 2 is the empty placeholder when there are no corps. Without it, the placeholder
        // moves to position 1. Every other position is a corp row.
        return position == 0
                ? SITEM_TYPE_WORK_TOP : isGatewayVisible() && position == 1
                ? SITEM_TYPE_GETEWAY : isGatewayVisible() && isCorpEmpty() && position == 2
                || !isGatewayVisible() && isCorpEmpty() && position == 1
                ? SITEM_TYPE_EMPTY : SITEM_TYPE_CORP;
    }

    @Override
    public void attach(IWorkBenchView mView) {
        // super.attach must come first because the resort reads preferences through mView.
        super.attach(mView);
        resortCorpListAsCache();//单位列表排序
    }

    public void parserGatewayVisible() {
        // The preference key is a string resource formatted with the current user's uid, so each
        // user keeps a separate flag.
        isShowGateway = (boolean) SharedPreferencesUtil.getParam(
                mView.getViewContext(),
                "commData",
                mView.getViewContext().getResources().getString(R.string.bench_gateway_visible, IBOSApp.user.uid), false);
    }

    public void parserBenchModules() {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                // The list is built on a worker thread, then swapped in and the view notified on
                // the UI thread. mView is checked again there because the view may have gone by then.
                if (mView != null) {
                    final List<Module> modules = SortCache.getInstance().parseModuleBySort(mView.getViewContext());
                    ((Activity) mView.getViewContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing and refilling the shared list here keeps it on the UI
                            // thread, the same thread the adapter reads it from.
                            mBenchModules.clear();
                            mBenchModules.addAll(modules);
                            // Only position 0 is refreshed, since the modules are drawn by the top
                            // row.
                            if(mView !=null)mView.notifyDataChange(0);
                        }
                    });
                }
            }
        });
    }

    public List<Module> getBenchModules() {
        return mBenchModules;
    }

    public List<CorpInfo> getSettingData() {
        return mCorpInfoList;
    }

    public void updateCorpList(List<CorpInfo> corps) {
        // A null or empty list is ignored, so the current entries are kept rather than cleared.
        if (corps != null && corps.size() > 0) {
            mCorpInfoList.clear();
            mCorpInfoList.addAll(corps);
        }
    }

    /**
     * 依据缓存对单位列表进行排序
     */
    public void resortCorpListAsCache() {
        // The cache has the form "id:flag,id:flag", in the order written by saveCorpSortInfo.
        String cache = (String) SharedPreferencesUtil.getParam(
                mView.getViewContext(),
                "commData",
                mView.getViewContext().getResources().getString(R.string.bench_corplist_sort,
                        IBOSApp.user.uid), "");
        if (!TextUtils.isEmpty(cache)) {
            String[] corpPairs = cache.split(",");

            List<String> tempListCorp = new ArrayList<>(Arrays.asList(corpPairs));
            List<String> tempList = new ArrayList<>(tempListCorp.size());
            List<Boolean> tempCheckList = new ArrayList<>(tempListCorp.size());

            String[] splits;
            String splitTypeDo = ":";
            // Each pair is split on ":" into the corp id and its checked flag, which are kept in
            // two parallel lists at the same index.
            for (String corp : tempListCorp) {
                splits = corp.split(splitTypeDo);
                tempList.add(splits[0]);
                tempCheckList.add(Boolean.valueOf(splits[1]));
            }
            int size = tempList.size();
            final HashMap<String, Integer> hashMap = new HashMap<>(size);
            HashMap<String, Boolean> checkedInfoMap = new HashMap<>(size);
            // Maps each id to its saved position and saved flag; if an id appears twice, its later
            // position and flag win.
            for (int i = 0; i < size; i++) {
                hashMap.put(tempList.get(i), i);
                checkedInfoMap.put(tempList.get(i), tempCheckList.get(i));
            }
            // Ids found in the cache come first, in cached order, and ids missing from it go after
            // them. Collections.sort is stable, so the missing ones keep their current relative
            // order. Example: cache "b:true,a:false" and list [a, c, b] give [b, a, c].
            Collections.sort(mCorpInfoList, new Comparator<CorpInfo>() {
                @Override
                public int compare(CorpInfo o1, CorpInfo o2) {
                    int result = 1;
                    Integer index1 = hashMap.get(o1.getCorpid());
                    Integer index2 = hashMap.get(o2.getCorpid());
                    // Both known: compare cached indexes. Only o1 known: o1 first. Only o2 known:
                    // result stays 1, so o2 first. Neither known: 0.
                    if (index1 != null) {
                        if (index2 == null) return -1;
                        result = index1.compareTo(index2) == 1 ? 1 : index1.compareTo(index2) == -1 ? -1 : 0;
                    } else if (index2 == null) {
                        result = 0;
                    }
                    return result;
                }
            });
            boolean isChecked = false;
            // Corps whose id is in the cache get their saved checked flag back.
            for (CorpInfo corpInfo : mCorpInfoList) {
                if (checkedInfoMap.get(corpInfo.getCorpid()) != null) {
                    isChecked = checkedInfoMap.get(corpInfo.getCorpid());
                }
                corpInfo.setChecked(isChecked);
            }
        }
        // Runs even without a cache, so the current order and flags are stored for the next
        // resort.
        saveCorpSortInfo();
    }

    /**
     * 保存排序值，选中状态
     */
    private void saveCorpSortInfo() {
        StringBuilder sb = new StringBuilder(mCorpInfoList.size());
        String splitTypeDo = ":";
        String splitCorp = ",";
        for (CorpInfo cf : mCorpInfoList) {
            // Writes the same "id:flag" pairs joined by "," that resortCorpListAsCache parses.
            sb.append(cf.getCorpid()).append(splitTypeDo)
                    .append(String.valueOf(cf.isChecked())).append(splitCorp);
        }
        // Drops the trailing comma; the size check stops deleteCharAt(-1) from throwing on an
        // empty list.
        if (mCorpInfoList.size() != 0)
            sb.deleteCharAt(sb.length() - 1);
        SharedPreferencesUtil.setParam(
                mView.getViewContext(),
                "commData",
                mView.getViewContext().getResources().getString(R.string.bench_corplist_sort,
                        IBOSApp.user.uid), sb.toString());
    }

    public void fetchCorpListFromNet() {
        IBOSApi.getCorpList(mView.getViewContext(), new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int state, final List<CorpInfo> company) {
                // Only a success code with a view still attached is handled; other responses leave
                // the list unchanged.
                if (state == IBOSConst.CODE_SUCCESS && mView != null) {
                    ((Activity) mView.getViewContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view can be detached between posting this Runnable and its run,
                            // so it is checked again.
                            if (mView == null) return;
                            // The list is cleared even when the response is empty, which leaves
                            // only the placeholder row.
                            mCorpInfoList.clear();
                            if (company != null && company.size() > 0) {
                                mCorpInfoList.addAll(company);
                                int size = mCorpInfoList.size();
                                // 去掉corptoken为空的数据
                                for (int i = 0; i < size; i++) {
                                    String token = mCorpInfoList.get(i).getCorptoken();
                                    if (TextUtils.isEmpty(token)) {
                                        // After a removal the later items shift down one place, so
                                        // i and size are both decremented to avoid skipping the
                                        // next entry.
                                        mCorpInfoList.remove(i);
                                        i--;
                                        size--;
                                    }
                                }
                                // New entries get the saved order and flags, and the result is
                                // written back to the cache.
                                resortCorpListAsCache();
                                //Update Current CompanyList
                                IBOSContext.getInstance().setCorpList(mCorpInfoList);
                            }
                            mView.notifyDataChange();
                        }
                    });
                }
            }
        });
    }

    private boolean isGatewayVisible() {
        return isShowGateway;
    }

    private boolean isCorpEmpty() {
        return mCorpInfoList.size() == 0;
    }

    public CorpInfo getItem(int position) {
        // Skips the top row and, when shown, the gateway row. Example: with the gateway shown,
        // position 2 maps to index 0.
        return mCorpInfoList.get(position - 1 - getGatewayFixedCount());
    }

    private int getGatewayFixedCount() {
        return isShowGateway ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int fixGatewayItem = getGatewayFixedCount();
        // The max keeps room for the placeholder when there are no corps. Example: with the
        // gateway shown, 0 corps give max(3, 2) = 3 rows and 3 corps give max(3, 5) = 5.
        return Math.max(fixGatewayItem + 2, mCorpInfoList.size() + 1 + fixGatewayItem);
    }

    public void initHead() {
        // Sets up a toolbar with no back button and a settings icon on the right that opens the
        // settings screen.
        mView.getToolbarBuilder().showLeft(false).showRight(true).withTitle("工作台")
                .withRightImg(R.drawable.work_bench_setting)
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        mView.navigateToSetting();
                    }
                }).withBack(false).show();
    }

    public OnClickListener getModuleClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must hold the Module it shows. Four names open native
                // screens, plus two view navigation methods. Any other module opens its URL in a
                // web page titled with its name.
                Module m = (Module) v.getTag();
                String title = m.getName();
                if ("名片".equals(title)) {
                    mView.navigateToCard();
                } else if ("文件".equals(title)) {
                    mView.navigateToFile();
                } else if ("群友通讯录".equals(title)) {
                    mView.getViewContext().startActivity(new Intent(mView.getViewContext(), PhoneBookAty.class));
                } else if ("日程".equals(title)) {
                    mView.getViewContext().startActivity(new Intent(mView.getViewContext(), ScheduleAty.class));
                } else if ("批注".equals(title)) {
                    mView.getViewContext().startActivity(new Intent(mView.getViewContext(), AnnotationPicturesActivity.class));
                } else {
                    mView.getViewContext().startActivity(WebViewRoutingFactory.getWebIntent(mView.getViewContext(), title, null, m.getUrl()));
                }
            }
        };
    }

    public OnClickListener getGatewayClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.navigateToGateway();
            }
        };
    }

    public OnClickListener getJoinOrCreateCorpListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.navigateToJoinOrCreateCorp();
            }
        };
    }

    public OnClickListener getOnCorpClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the adapter position, so getItem turns it into a corp entry.
                int tag = (int) v.getTag();
                CorpInfo corpInfo = getItem(tag);
                // The toggled flag is saved at once and only that row is refreshed.
                corpInfo.setChecked(!corpInfo.isChecked());
                saveCorpSortInfo();
                mView.notifyDataChange(tag);
            }
        };
    }

    public OnClickListener getConnectBindingListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the adapter position. It is passed on along with the entry so the
                // caller can refresh that row.
                int tag = (int) v.getTag();
                mView.navigateToConnectBinding(getItem(tag), tag);
            }
        };
    }

    public OnClickListener getBindingListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                mView.navigateToBinding(getItem(tag), tag);
            }
        };
    }

    public OnClickListener getThirdBindingListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                mView.navigateToThirdBindingPage(getItem(tag));
            }
        };
    }

    public boolean isCompleBinded(CorpInfo corpInfo) {
        // An entry counts as bound if its opencloud value is 1, or if both its system address and
        // its key are filled in.
        boolean isBinded = corpInfo.getOpencloud() == 1;
        //系统地址和密钥是否都已录入
        boolean systemEntered = !TextUtils.isEmpty(corpInfo.getSystemurl()) && !TextUtils.isEmpty(corpInfo.getAeskey());
        return isBinded || systemEntered;
    }


}
